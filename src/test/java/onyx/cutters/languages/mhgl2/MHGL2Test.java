/*
 * Tests MHGL2 output for a square and a three-point curve after speed, force, acceleration and
 * tool settings, compared as ASCII text read from an in-memory port.
 */
package onyx.cutters.languages.mhgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import onyx.comm.MemoryPort;

class MHGL2Test {

    @Test
    void writesASquareAndACurveWithItsSettings() {
        MemoryPort port = new MemoryPort();
        MHGL2 mhgl2 = new MHGL2();
        mhgl2.init(port);
        mhgl2.sendSpeedSetting(30);
        mhgl2.sendForceSetting(80);
        mhgl2.sendAccelerationSetting(2);
        mhgl2.setCuttingTool(1);
        int[][] square = {{0, 0}, {1000, 0}, {1000, 1000}, {0, 1000}, {0, 0}};
        // the curve, as the points of a quarter circle
        int[][] curve = {{2000, 0}, {2293, 707}, {3000, 1000}};
        // Each path is a move to its first point followed by cuts through the rest.
        for (int[][] path : new int[][][] {square, curve}) {
            mhgl2.moveTo(new Point(path[0][0], path[0][1]), false);
            for (int i = 1; i < path.length; i++)
                mhgl2.cutTo(new Point(path[i][0], path[i][1]), false);
        }
        mhgl2.endJob();
        // Points come out unscaled with x and y swapped, so cutTo(1000, 0) writes PD 0,1000;
        // IN;PA; precede the settings, and the job ends with PU 0,0.
        assertEquals("IN;PA;VS30;FO80;AS2;SP1;"
                + "PU 0,0;PD 0,1000;PD 1000,1000;PD 1000,0;PD 0,0;"
                + "PU 0,2000;PD 707,2293;PD 1000,3000;PU 0,0;",
                new String(port.getWriteBufferBytes(), StandardCharsets.US_ASCII));
    }
}
