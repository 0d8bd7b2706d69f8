package onyx.cutters.languages.gspgl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.List;

import org.junit.jupiter.api.Test;

import onyx.cutters.languages.gspgl.exceptions.DeviceTimeOutException;

class GSPGLTest {

    static GSPGL start(GSPGLCutterStandIn cutter) {
        GSPGL gspgl = new GSPGL();
        gspgl.initialize(cutter);
        cutter.frames.clear();
        cutter.plotData.setLength(0);
        return gspgl;
    }

    static String commands(GSPGLCutterStandIn cutter) {
        StringBuilder b = new StringBuilder();
        for (ProtocolCommand frame : cutter.frames)
            b.append(frame.linkControlByte.probe ? "P" : String.valueOf(frame.commandByte)).append(' ');
        return b.toString().trim();
    }

    @Test
    void runsAJobWithASquareAndACurveOnTheCutter() {
        GSPGLCutterStandIn cutter = new GSPGLCutterStandIn(GSPGL.FeatureFactory.AUTO_TARGET(true, true));
        GSPGL gspgl = new GSPGL();
        gspgl.initialize(cutter);
        gspgl.loadFeatures(List.of(GSPGL.FeatureFactory.AUTO_TARGET(true, true),
                GSPGL.FeatureFactory.SKEW_CONTROL(true, true), GSPGL.FeatureFactory.JOB_SCALING(false, true)));
        gspgl.loadSettings(List.of(GSPGL.SettingFactory.SPEED(50, 1, 100, 20, false),
                GSPGL.SettingFactory.FORCE(500, 10, 300, 100, false), GSPGL.SettingFactory.OFFSET(50, 0, 100, 25, true)));
        gspgl.selectTool(GSPGL.ToolFactory.KNIFE());
        assertEquals(new Point(1000, 2000), gspgl.findMark(1, new Point(1000, 2000)));
        gspgl.moveTo(new Point(0, 0));
        gspgl.cutTo(new Point(1000, 0));
        gspgl.cutTo(new Point(1000, 1000));
        gspgl.cutTo(new Point(0, 1000));
        gspgl.cutTo(new Point(0, 0));
        gspgl.moveTo(new Point(2000, 0));
        gspgl.cutTo(new Point(2293, 707));
        gspgl.cutTo(new Point(3000, 1000));
        gspgl.endOfJob();
        assertEquals("MA0,0;VS50;FS300;TO20;PU0,0;WDLoad Knife      Then Press Enter\u0003SP2;"
                + "MA800,400;WDLocate Mark 1       Then Press Enter\u0003OA;"
                + "PU0,0;PD0,400;PD400,400;PD400,0;PD0,0;PU0,800;PD282,917;PD400,1200;MA0,0;PG;",
                cutter.plotData.toString());
        assertEquals("50 20 34 36 34 50 50 50 20 50 50 50 20 50 50 50 22", commands(cutter));
    }

    @Test
    void retriesAWrongToggleAndWaitsForAFullBuffer() {
        GSPGLCutterStandIn cutter = new GSPGLCutterStandIn();
        cutter.drainPerMs = 0.05;
        GSPGL gspgl = start(cutter);
        cutter.wrongToggles = 1;
        gspgl.cutTo(new Point(1000, 0));
        gspgl.flushPlotData();
        assertEquals("50 P", commands(cutter));
        // holding 14 bytes, the cutter takes 10 more only after 160 ms
        cutter.bufferCapacity = 16;
        gspgl.cutTo(new Point(1000, 1000));
        long start = System.currentTimeMillis();
        gspgl.flushPlotData();
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertEquals(1, cutter.naks);
        assertEquals("50 P 50 50", commands(cutter));
        assertEquals("PD0,400;PD400,400;", cutter.plotData.toString());
    }

    @Test
    void stopsOnTheCuttersAbortAndOnItsSilence() {
        GSPGLCutterStandIn cutter = new GSPGLCutterStandIn();
        GSPGL gspgl = start(cutter);
        cutter.abort();
        gspgl.cutTo(new Point(1000, 0));
        assertThrows(InterruptedException.class, gspgl::flushPlotData);
        assertEquals("50 22", commands(cutter));

        cutter = new GSPGLCutterStandIn();
        gspgl = start(cutter);
        cutter.silent = true;
        cutter.setReadTimeoutLength(10);
        gspgl.cutTo(new Point(1000, 0));
        assertThrows(DeviceTimeOutException.class, gspgl::flushPlotData);
        assertEquals("50 P P P P P", commands(cutter));
    }
}
