/*
 * Checks that a cut file read from the cut-list XML and saved as DXF holds its registration mark
 * as a circle and its path as lines, scaled from hundredths of a millimetre to millimetres. It
 * also checks that the Protek DXF writer emits the path's closing edge as a line. entities reduces
 * a DXF file to one line per geometric entity for these comparisons.
 */
package onyx.core.cutfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.comm.MemoryPort;
import onyx.cutfile.ICutFile;
import onyx.cutter.OutputFormat;
import onyx.cutters.languages.DXFDevice;
import onyx.cutters.languages.DXFWriter;
import onyx.cutters.languages.xml.CutFileMultiCamXMLUtils;

public class CutFileDxfTest {

    @TempDir
    Path dir;

    @Test
    void cutFileSavedAsDxfHoldsItsMarkAndLinesInMillimetres() throws Exception {
        Path input = dir.resolve("job.xml");
        Files.writeString(input, "<cut-list units=\"hundredths_mm\" job=\"Job\" filename=\"job\">"
            + "<reg-mark type=\"file\" x=\"500\" y=\"700\"/><cut-path layer=\"Outline\"><point x=\"2000\" y=\"2000\"/>"
            + "<point x=\"9000\" y=\"2000\"/><point x=\"9000\" y=\"8050\"/><point x=\"2000\" y=\"2000\"/></cut-path></cut-list>");
        ICutFile file = CutFileMultiCamXMLUtils.readXML(input.toString(), null);
        Path dxf = dir.resolve("job.dxf");
        assertTrue(file.save(OutputFormat.DXF, dxf.toFile()));

        // Coordinates are divided by 100, so point 9000,8050 becomes 90.0000 80.5000 and the mark
        // at 500,700 becomes a circle at 5,7 with radius 3 on the MARKER_REFERENCE layer.
        assertEquals(List.of("CIRCLE MARKER_REFERENCE 5.0000 7.0000 3.0000",
            "LINE Outline Outline 20.0000 20.0000 90.0000 20.0000",
            "LINE Outline Outline 90.0000 20.0000 90.0000 80.5000",
            "LINE Outline Outline 90.0000 80.5000 20.0000 20.0000"), entities(dxf));

        // Protek takes the raw segments: the closing edge is a LINE too
        MemoryPort port = new MemoryPort();
        assertTrue(new DXFWriter(null, port, DXFDevice.Protek).open(file));
        Files.write(dxf, port.getWriteBufferBytes());
        assertEquals("LINE Outline Outline 90.0000 80.5000 20.0000 20.0000", entities(dxf).get(3));
    }

    /** Each CIRCLE and LINE of a DXF file with its layer(s), points and radius. */
    public static List<String> entities(Path dxf) throws IOException {
        List<String> lines = Files.readAllLines(dxf), entities = new ArrayList<String>();
        // DXF alternates group-code and value lines, so lines are read in pairs; an odd last line
        // is ignored.
        for (int i = 0; i + 1 < lines.size(); i += 2) {
            String code = lines.get(i).trim(), value = lines.get(i + 1);
            if (code.equals("0")) {
                entities.add(value);
            } else if (code.matches("8|10|20|11|21|40") && !entities.isEmpty()) {
                entities.set(entities.size() - 1, entities.get(entities.size() - 1) + " " + value);
            }
        }
        // Removes records that are not geometry, such as section markers.
        entities.removeIf(e -> !e.startsWith("CIRCLE") && !e.startsWith("LINE"));
        return entities;
    }
}
