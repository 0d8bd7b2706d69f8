/*
 * Tests the cut command end to end. A cut-list XML job is cut on an XML cutter set up in a
 * temporary home, and the cutter's output file is read back; it must describe the same as the
 * input. An unknown cutter, or an unreadable or missing file, returns 1. describe renders a cut
 * file as comparable text and is shared by other tests.
 */
package onyx.cutter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;
import onyx.cutters.languages.xml.CutFileMultiCamXMLUtils;

public class CutCommandTest {

    /**
     * The job uses an escaped ampersand, a 180 rotation, a front leading alignment, a layer
     * setting for Outline only, a path whose last point repeats its first, and a spline.
     */
    static final String JOB = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
        + "<cut-list units=\"hundredths_mm\" job=\"Sheet &amp; co\" width=\"21000\" height=\"29700\" media=\"Vinyl\""
        + " rotation=\"180\" alignment=\"front leading\" filename=\"sheet\">\n"
        + "<layersetting layer=\"Outline\" settingname=\"Thick\"/>\n"
        + "<reg-mark type=\"file\" x=\"500\" y=\"500\"/><reg-mark type=\"file\" x=\"20500\" y=\"500\"/>\n"
        + "<reg-mark type=\"file\" x=\"500\" y=\"29200\"/><reg-mark type=\"file\" x=\"20500\" y=\"29200\"/>\n"
        + "<cut-path layer=\"Outline\"><point x=\"2000\" y=\"2000\"/><point x=\"9000\" y=\"2000\"/>"
        + "<point x=\"9000\" y=\"8000\"/><point x=\"2000\" y=\"2000\"/></cut-path>\n"
        + "<cut-path layer=\"Kiss\"><point x=\"100\" y=\"100\"/>"
        + "<spline x0=\"100\" y0=\"100\" x1=\"200\" y1=\"0\" x2=\"300\" y2=\"200\" x3=\"400\" y3=\"100\"/></cut-path>\n"
        + "</cut-list>\n";

    /** The layers, paths and marks of a cut file, one line each. */
    public static String describe(ICutFile file) {
        StringBuilder sb = new StringBuilder(file.getJobName() + " " + file.getRotation() + " " + file.getAlignment() + "\n");
        for (ICutLayer layer : file.getLayers()) {
            sb.append("layer ").append(layer.getName()).append(" / ").append(layer.getCutLayerSettingName()).append('\n');
            for (ICutPath path : layer.getPaths()) {
                for (IPathSegment s : path.getPathSegments()) {
                    // The letter is picked by the segment type's ordinal, so this relies on that
                    // type declaring move, line, curve and close in that order.
                    sb.append("MLCZ".charAt(s.getSegmentType().ordinal()));
                    // Segments without a first control point print only their end point.
                    if (s.getFirstControlPoint() != null) {
                        sb.append(xy(s.getFirstControlPoint())).append(' ').append(xy(s.getSecondControlPoint())).append(' ');
                    }
                    sb.append(xy(s.getEndPoint())).append(' ');
                }
                sb.append('\n');
            }
        }
        file.getRegistrationMarks().forEach(m -> sb.append("mark ").append(xy(m.getPoint())).append('\n'));
        return sb.toString();
    }

    static String xy(java.awt.Point p) {
        return p.x + "," + p.y;
    }

    @TempDir
    Path home;

    /** An XML cutter "My cutter" on a fresh home, and the job file. */
    File homeWithCutterAndJob() throws Exception {
        // Set before the provider is created, so that cutters and their output go to the temporary
        // home.
        System.setProperty("onyx_home_dir", home.toString());
        CutProvider provider = new CutProvider();
        provider.addCutter("My cutter", CutProviderTest.xmlType(provider));
        File input = home.resolve("job.xml").toFile();
        Files.writeString(input.toPath(), JOB);
        return input;
    }

    @Test
    void cutListFileIsCutOnAnXmlCutterAndReadsBackEqual() throws Exception {
        File input = homeWithCutterAndJob();
        assertEquals(0, CutProvider.cut("My cutter", input.getPath()));

        ICutFile in = CutFileMultiCamXMLUtils.readXML(input.getPath(), null);
        // The XML cutter writes into its folder under the home and names the file from the job's
        // filename attribute.
        ICutFile out = CutFileMultiCamXMLUtils.readXML(home.resolve("cutter/XML Cutter/sheet.xml").toString(), null);
        assertEquals(describe(in), describe(out));
        // &amp; reads back as &, the closing point as Z and the spline as one C with both
        // controls; only Outline has a setting name.
        assertEquals("Sheet & co ROTATE_180 FRONT_LEADING\n"
            + "layer Outline / Thick\nM2000,2000 L9000,2000 L9000,8000 Z2000,2000 \n"
            + "layer Kiss / null\nM100,100 C200,0 300,200 400,100 \n"
            + "mark 500,500\nmark 20500,500\nmark 500,29200\nmark 20500,29200\n", describe(out));
    }

    @Test
    void unknownCutterAndUnreadableFileEndWithAnError() throws Exception {
        File input = homeWithCutterAndJob();
        assertEquals(1, CutProvider.cut("Other", input.getPath()));
        // Truncated XML, which cannot be parsed.
        Files.writeString(input.toPath(), "<cut-list><cut-path>");
        assertEquals(1, CutProvider.cut("My cutter", input.getPath()));
        assertEquals(1, CutProvider.cut("My cutter", home.resolve("none.xml").toString()));
    }
}
