/*
 * Tests CutFileXMLParser on cut-list XML written to a temporary file, compared as the text that
 * CutCommandTest.describe makes of the result. A path whose last point equals its first ends with
 * Z and the others stay open, and a terminated worker makes parse return null.
 */
package onyx.cutters.languages.xml;

import static onyx.cutter.CutCommandTest.describe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.framework.activeobject.Worker;

class CutFileXMLParserTest {

    @TempDir
    Path dir;

    String file(String paths) throws Exception {
        Path file = dir.resolve("paths.xml");
        // Every call writes the same file, wrapping the given paths in a cut-list for job j.
        Files.writeString(file, "<cut-list job=\"j\">" + paths + "</cut-list>");
        return file.toString();
    }

    @Test
    void pathsEndingAtTheirStartAreClosed() throws Exception {
        String file = file("<cut-path layer=\"a\"><point x=\"0\" y=\"0\"/><point x=\"10\" y=\"0\"/><point x=\"0\" y=\"0\"/></cut-path>"
            + "<cut-path layer=\"a\"><point x=\"0\" y=\"0\"/><point x=\"10\" y=\"0\"/><point x=\"10\" y=\"10\"/></cut-path>"
            + "<cut-path layer=\"b\"><spline x0=\"5\" y0=\"5\" x1=\"0\" y1=\"9\" x2=\"9\" y2=\"9\" x3=\"5\" y3=\"5\"/></cut-path>"
            + "<cut-path layer=\"b\"><point x=\"7\" y=\"7\"/></cut-path>");
        // The spline returns to 5,5 and is closed like the first path; the one-point path keeps
        // only its move.
        assertEquals("j ROTATE_0 FRONT_TRAILING\nlayer a / null\nM0,0 L10,0 Z0,0 \nM0,0 L10,0 L10,10 \n"
            + "layer b / null\nM5,5 C0,9 9,9 5,5 Z5,5 \nM7,7 \n", describe(new CutFileXMLParser(null).parse(file)));
    }

    @Test
    void aStoppedWorkerEndsTheParseWithNull() throws Exception {
        Worker worker = new Worker();
        // The worker is terminated before the parse starts.
        worker.terminate();
        assertNull(new CutFileXMLParser(worker).parse(file("<cut-path layer=\"a\"><point x=\"0\" y=\"0\"/></cut-path>")));
    }
}
