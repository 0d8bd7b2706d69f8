/*
 * Tests DMPL output: a square and a Bezier curve written to an in-memory port and compared as
 * ASCII text. A second test checks a bounded setting whose spinner panel clamps its value and
 * snaps it to its step, and whose checkbox stops it writing anything.
 */
package onyx.cutters.languages.dmpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import onyx.comm.MemoryPort;
import onyx.framework.ui.UIType;

class DMPLTest {

    @Test
    void writesASquareAndACurveWithItsSettings() {
        MemoryPort port = new MemoryPort();
        DMPL dmpl = new DMPL();
        dmpl.setPort(port);
        dmpl.startCommandInterpreter();
        dmpl.startCutData();
        // The settings are loaded after the cut data starts, and their SET commands follow the
        // opening commands in the output.
        dmpl.loadSettings(List.of(DMPL$SettingFactory.KNIFE_PRESSURE(120, 0, 200, false),
                DMPL$SettingFactory.AUTOLOAD(true, false), DMPL$SettingFactory.TOOL_ACCEPT(true)));
        dmpl.moveTo(0, 0, false);
        dmpl.cutTo(1000, 0);
        dmpl.cutTo(1000, 1000);
        dmpl.cutTo(0, 1000);
        dmpl.cutTo(0, 0);
        dmpl.moveTo(2000, 500, false);
        dmpl.bezierCurveCutTo(new Point(2500, 0), new Point(3000, 1000), new Point(3500, 500));
        dmpl.endOfPlot();
        dmpl.stopCutData();
        dmpl.stopCommandInterpreter();
        // Coordinates come out scaled by 0.4 with x and y swapped: cutTo(1000, 0) becomes 0,400
        // and moveTo(2000, 500) becomes 200,800.
        assertEquals("\u001B;@:;: ECN A SET KNIFE_PRESSURE=120. SET AUTOLOAD=ON."
                + " 0,0 D 0,400 400,400 400,0 0,0 U 200,800 D BZ0,1000,400,1200,200,1400 e @END.",
                new String(port.getWriteBufferBytes(), StandardCharsets.US_ASCII));
    }

    @Test
    void boundedSettingClampsAndStepsThroughItsPanel() throws Exception {
        DMPLSetting setting = new DMPLBoundedRangeSetting(DMPLSetting$ID.OVERCUT, 20, 0, 100, 10, false);
        // Runs on the event thread; a failed assertion there comes back from invokeAndWait as an
        // exception and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JComponent panel = setting.createProxy(DMPLSetting.CONFIGURATION_UI, UIType.UI_NORMAL);
            JSpinner spinner = (JSpinner) panel.getComponent(1);
            spinner.setValue(999);
            // 999 is clamped to the maximum of 100.
            assertEquals(" SET OVERCUT=100.", setting.toByteString().toString());
            spinner.setValue(-5);
            assertEquals(0, spinner.getValue());
            spinner.setValue(44);
            // 44 snaps to the nearest multiple of the step 10, and the spinner shows the snapped
            // 40.
            assertEquals(" SET OVERCUT=40.", setting.toByteString().toString());
            assertEquals(40, spinner.getValue());
            ((JCheckBox) panel.getComponent(2)).doClick();
            // After the checkbox click the setting writes nothing and returns null.
            assertNull(setting.toByteString());
        });
    }
}
