/*
 * Tests ZCC job writing through CutFileZCCUtils, both to memory and over TCP to a local cut server
 * object, and the media match table kept by MediaMatchZCCUtils. Each cut file holds one
 * registration mark and, for each named layer, one closed path of a line and a cubic curve; the
 * output is parsed with DOM and checked as comma-joined attribute values. user.dir and the modes
 * directory are redirected once for the whole class into one static temporary directory, so files
 * written there remain for the rest of the class, and tearDown restores user.dir.
 */
package onyx.cutters.languages.zcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.awt.geom.GeneralPath;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import onyx.comm.TCPIPPort;
import onyx.comm.MemoryPort;
import onyx.core.cutfile.CutFile;
import onyx.core.cutfile.CutLayer;
import onyx.core.cutfile.CutPath;
import onyx.core.cutfile.CutRegMark;
import onyx.cutter.ICutOption;
import onyx.printer.impl.basic.BasicMedia;
import onyx.printer.impl.basic.BasicMediaGroup;
import onyx.printer.impl.basic.BasicMode;
import onyx.printer.impl.basic.BasicPrinter;
import onyx.repository.ModeRepository;
import onyx.repository.PrinterRepository;

/**
 * ZCC jobs to a file and to the ZCC cut server stand-in, and the media match table; the table
 * lives in &lt;user.dir&gt;/../Settings/CutServerAppData, so user.dir points into a scratch folder
 * where that folder does not exist yet, as on a fresh install.
 */
class ZCCTest {

    @TempDir
    static Path dir;

    /**
     * Read when the class is initialised, before setUp changes it, so tearDown can put it back.
     */
    static String userDir = System.getProperty("user.dir");

    /**
     * The record's accessors are named after its components, so they implement ICutOption's
     * getOptionName and getOptionValue.
     */
    record Option(String getOptionName, String getOptionValue) implements ICutOption {
    }

    @BeforeAll
    static void setUp() throws Exception {
        Files.createDirectories(dir.resolve("work"));
        // With user.dir at dir/work, the table's folder <user.dir>/../Settings is dir/Settings,
        // which the match table test uses directly.
        System.setProperty("user.dir", dir.resolve("work").toString());
        // Points the mode repository at dir/printers.
        System.setProperty(ModeRepository.MODES_DIR, dir.resolve("printers").toString());
    }

    @AfterAll
    static void tearDown() {
        System.setProperty("user.dir", userDir);
    }

    static CutFile cutFile(String job, String media, String... layers) {
        CutFile file = new CutFile();
        file.setJobName(job);
        file.setFileName("sheet.xml");
        file.setMediaName(media);
        file.addRegistrationMark(new CutRegMark(300, 500, "file"));
        for (String name : layers) {
            GeneralPath shape = new GeneralPath();
            shape.moveTo(0, 0);
            shape.lineTo(1000, 0);
            // From (1000, 0) the cubic ends at (0, 1000), and closePath returns to the origin.
            shape.curveTo(1000, 500, 500, 1000, 0, 1000);
            shape.closePath();
            CutLayer layer = new CutLayer(name, null);
            layer.addPath(CutPath.createPath(shape));
            file.addLayer(layer);
        }
        return file;
    }

    static Document parse(String xml) throws Exception {
        // Parsed from UTF-8 bytes, so entities and characters such as é decode as written.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** The values of an attribute on every element of a tag, in document order. */
    static String values(Document doc, String tag, String attr) {
        // getElementsByTagName lists matching elements at any depth in document order;
        // getAttribute gives an empty string for a missing attribute, which shows up as an empty
        // entry.
        NodeList nodes = doc.getElementsByTagName(tag);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            values.add(((org.w3c.dom.Element) nodes.item(i)).getAttribute(attr));
        }
        return String.join(",", values);
    }

    static String describe(ZCCMediaMatch match) {
        StringBuilder sb = new StringBuilder();
        // Walks three linked lists through next, from printer to media group to media, writing
        // printer/group/media=mode; for each media.
        for (ZCCPrinterInfo p = match.printer; p != null; p = p.next)
            for (ZCCMediaGroupInfo g = p.MediaGroup; g != null; g = g.next)
                for (ZCCMediaInfo m = g.Media; m != null; m = m.next)
                    sb.append(p.printerName + "/" + g.mediaGroupName + "/" + m.mediaName + "=" + m.ZCCModeName + ";");
        return sb.toString();
    }

    @Test
    void cutFileGoesOutAsWellFormedZCCToAFile() throws Exception {
        // The job name carries markup characters, quotes and a non-ASCII letter, so parsing the
        // output back checks the escaping.
        CutFile file = cutFile("Job <1> & \"é\"", "Vinyl", "Register", "Kiss-cut");
        MemoryPort port = new MemoryPort();
        assertTrue(CutFileZCCUtils.writeZCC(file, port, 2, 1, 2.0, 1.0));
        Path out = dir.resolve("job.xml");
        Files.write(out, port.getWriteBufferBytes());

        Document job = parse(Files.readString(out));
        // The file name sheet.xml contributes _sheet after the job name.
        assertEquals("Job <1> & \"é\"_sheet", values(job, "Job", "Name"));
        // Without a MaterialsPath option the material stays {undefined}.
        assertEquals("{undefined}", values(job, "Material", "Name"));
        // X is the point's y times the scale, Y its x times the cut width, in mm
        assertEquals("10,0,0|3,0,0|20,20|5,5", values(job, "Point", "X") + "|" + values(job, "Point", "Y") + "|"
            + values(job, "BezierTo", "X2") + "|" + values(job, "BezierTo", "Y2"));
        // Thru-cut appears even though no layer has that name.
        assertEquals("Register,Register,Kiss-cut,Register,Kiss-cut,Thru-cut", values(job, "Method", "Type"));
        // Method elements without a Color attribute give the empty entries.
        assertEquals(",,,000000,ff0000,0000ff", values(job, "Method", "Color"));
        // a materials file that is not well-formed leaves the undefined material
        file.addCutOption(new Option("MaterialsPath", Files.writeString(dir.resolve("bad.xml"), "<ZCC_cmd>").toString()));
        MemoryPort fallback = new MemoryPort();
        assertTrue(CutFileZCCUtils.writeZCC(file, fallback, 2, 1, 2.0, 1.0));
        assertEquals("{undefined}", values(parse(new String(fallback.getWriteBufferBytes(), StandardCharsets.UTF_8)), "Material", "Name"));

        MemoryPort proCut = new MemoryPort();
        // The ProCut form has two method types and one Outline per layer.
        assertTrue(CutFileZCCUtils.writeProCutZCC(file, proCut, true, 1.0));
        Document proCutJob = parse(new String(proCut.getWriteBufferBytes(), StandardCharsets.UTF_8));
        assertEquals("Regmarks,Through Cut", values(proCutJob, "Method", "Type"));
        assertEquals(2, proCutJob.getElementsByTagName("Outline").getLength());
    }

    @Test
    void materialFileAndMethodReplyMakeTheJobTheServerGets() throws Exception {
        Path material = dir.resolve("materials.xml");
        // The first entry is a different material with its own parameter, so the asserts show that
        // the lookup takes the GUID match rather than the first entry.
        Files.writeString(material, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ZCC_cmd Version=\"1030\">\n"
            + " <MaterialInfos GUID=\"{other}\" Name=\"Other\" Description=\"\" Type=\"x\"/>\n"
            + " <MaterialSettings Thickness=\"9\"><Parameter Id=\"9\" TypeId=\"9\" Value=\"9\"/></MaterialSettings>\n"
            + " <MaterialInfos GUID=\"{g1}\" Name=\"Foam &amp; Board &amp; &lt;3mm&gt;\" Description=\"Soft &amp; light\" Type=\"board\"/>\n"
            + " <MaterialSettings Thickness=\"3.0\"><Parameter Id=\"12\" TypeId=\"4\" LinkedTo=\"\" Value=\"0.5\"/>"
            + "<Parameter Id=\"13\" TypeId=\"4\" Value=\"80\"/></MaterialSettings>\n</ZCC_cmd>\n");
        CutFile file = cutFile("job", "Vinyl", "Kiss-cut", "crease lines");
        file.addCutOption(new Option("MaterialsPath", material.toString()));
        file.addCutOption(new Option("MatchGUID", "{g1}"));
        // Each name and colour pair appears as a Method type and Color in the job.
        ZCCCutServerStandIn server = new ZCCCutServerStandIn(0, "Crease", "123456", "Kiss-cut", "abcdef");
        // The finally block closes the server even when an assertion fails.
        try {
            TCPIPPort port = new TCPIPPort(server.getPort());
            port.open();
            assertTrue(CutFileZCCUtils.writeZCC(file, port, 2, 0, 1.0, 1.0));
            // The first request the server receives asks for the GUID chosen by the MatchGUID
            // option.
            assertEquals("{g1}", values(parse(server.requests.take()), "MaterialInfos", "GUID"));
            Document job = parse(server.nextJob());
            // DOM decodes the escaped name and description, the thickness keeps its text 3.0, and
            // the Creation version is the 1030 from the materials file.
            assertEquals("{g1}|Foam & Board & <3mm>|Soft & light|3.0|1030", values(job, "Material", "GUID") + "|"
                + values(job, "Material", "Name") + "|" + values(job, "Material", "Description") + "|"
                + values(job, "MaterialSettings", "Thickness") + "|" + values(job, "Creation", "Version"));
            // Only the parameters of {g1} appear, not the 9 of the other entry.
            assertEquals("12,13|0.5,80", values(job, "Parameter", "Id") + "|" + values(job, "Parameter", "Value"));
            // every method an outline uses is defined under Methods
            assertEquals("Register,Kiss-cut,Crease,Register,Crease,Kiss-cut", values(job, "Method", "Type"));
            // Removing the commas drops the empty CuttingMode entries, which shows that two
            // methods carry quality.
            assertEquals(",,,000000,123456,abcdef|qualityquality", values(job, "Method", "Color") + "|"
                + values(job, "Method", "CuttingMode").replace(",", ""));
        } finally {
            server.close();
        }
    }

    @Test
    void matchTableIsWrittenMergedWithAChangedRepositoryAndReadBackAndNamesTheMaterial() throws Exception {
        // The match lists this group as Roll, the part of its name between the angle brackets.
        BasicMediaGroup group = new BasicMediaGroup("Gloss <Roll>", new BasicPrinter("Printer A", null, null, null));
        assertTrue(new BasicMode("Fast", new BasicMedia("Vinyl & Co", group)).save());
        BasicMode paper = new BasicMode("Fast", new BasicMedia("Paper", group));
        assertTrue(paper.save());
        List<PrinterRepository> repositories = List.of(new PrinterRepository("Printer A"));
        MediaMatchZCCUtils utils = new MediaMatchZCCUtils();
        // a table that can be neither written nor read leaves every media undefined
        Path table = Files.createDirectories(dir.resolve("Settings/CutServerAppData/ZCCmatch.xml"));
        assertEquals("Printer A/Roll/Paper={undefined};Printer A/Roll/Vinyl & Co={undefined};",
            describe(utils.loadMediaMatch("pc", repositories)));
        // Removing it lets the next load create the table.
        Files.delete(table);

        ZCCMediaMatch match = utils.loadMediaMatch("pc", repositories);
        // A new table gives each media the mode name .xml.
        assertEquals("Printer A/Roll/Paper=.xml;Printer A/Roll/Vinyl & Co=.xml;", describe(match));
        // The second media, Vinyl & Co, gets a name with quotes, so writing the table has to
        // escape it.
        match.printer.MediaGroup.Media.next.ZCCModeName = "Vinyl \"3mm\"";
        assertTrue(utils.writeMatch(match));

        assertTrue(paper.remove());
        assertTrue(new BasicMode("Fast", new BasicMedia("Canvas", group)).save());
        // Paper is gone, Canvas is new and undefined, and Vinyl & Co keeps the mode written
        // before.
        ZCCMediaMatch merged = utils.loadMediaMatch("pc", repositories);
        assertEquals("Printer A/Roll/Canvas={undefined};Printer A/Roll/Vinyl & Co=Vinyl \"3mm\";", describe(merged));
        assertTrue(utils.writeMatch(merged));
        // Reading the written table back gives the same description as the merged match.
        assertEquals(describe(merged), describe(utils.readMediaMatch()));

        ZCCCutServerStandIn server = new ZCCCutServerStandIn(0, "Kiss-cut", "ff0000");
        try {
            TCPIPPort port = new TCPIPPort(server.getPort());
            port.open();
            // The media name with a bracketed resolution suffix still matches Vinyl & Co.
            assertTrue(CutFileZCCUtils.writeZCC(cutFile("job", "Vinyl & Co [720x720]", "Kiss-cut"), port, 1, 1, 1.0, 1.0));
            // The request names the material by the mode name stored in the table.
            assertEquals("Vinyl \"3mm\"", values(parse(server.requests.take()), "MaterialInfos", "Name"));
        } finally {
            server.close();
        }
    }

    @Test
    void aSilentServerLeavesTheBuiltInMaterialAndMethods() throws Exception {
        ZCCCutServerStandIn server = new ZCCCutServerStandIn(0);
        // Even when the server never replies, the job still goes out.
        server.silent = true;
        try {
            TCPIPPort port = new TCPIPPort(server.getPort());
            port.open();
            assertTrue(CutFileZCCUtils.writeZCC(cutFile("job", "Unknown", "Kiss-cut"), port, 0, 0, 1.0, 1.0));
            assertEquals("{undefined}", values(parse(server.requests.take()), "MaterialInfos", "Name"));
            Document job = parse(server.nextJob());
            assertEquals("{undefined}", values(job, "Material", "Name"));
            // Without a reply, only the Register and Kiss-cut methods appear.
            assertEquals("Register,Kiss-cut,Register,Kiss-cut", values(job, "Method", "Type"));
            // Only one method carries a CuttingMode, and it is speed.
            assertEquals("speed", values(job, "Method", "CuttingMode").replace(",", ""));
        } finally {
            server.close();
        }
    }
}
