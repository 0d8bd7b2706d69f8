/*
 * Tests that HPGL bounded range settings, integer and double, clamp and snap values set on their
 * spinner panels and write the result as an HPGL command.
 */
package onyx.cutters.languages.hpgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import onyx.framework.ui.UIType;

class HPGLBoundedRangeSettingTest {

    static JSpinner spinner(HPGLSetting setting) {
        JComponent panel = setting.createProxy(HPGLSetting.CONFIGURATION_UI, UIType.UI_NORMAL);
        // The panel's second component is taken to be its spinner.
        return (JSpinner) panel.getComponent(1);
    }

    @Test
    void panelsClampAndStepTheValue() throws Exception {
        HPGLBoundedRangeSetting force = new HPGLBoundedRangeSetting(HPGLSetting.ID.FORCE, true, 10, 200, 50, 5);
        HPGLBoundedRangeSettingDouble speed = new HPGLBoundedRangeSettingDouble(HPGLSetting.ID.VELOCITY, true, 0.5, 10, 1, 0.5);
        // The Swing components are driven on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            JSpinner forceSpinner = spinner(force);
            forceSpinner.setValue(999);
            assertEquals("FS 200;", force.toByteString().toString());
            forceSpinner.setValue(33);
            // 33 snaps to 35, the nearest multiple of the step 5.
            assertEquals(35, forceSpinner.getValue());
            assertEquals("FS 35;", force.toByteString().toString());
            JSpinner speedSpinner = spinner(speed);
            speedSpinner.setValue(3.3);
            // 3.3 snaps to 3.5, the nearest multiple of 0.5.
            assertEquals("VS 3.5;", speed.toByteString().toString());
            speedSpinner.setValue(0.0);
            // 0.0 is raised to the minimum of 0.5.
            assertEquals(0.5, speedSpinner.getValue());
        });
    }
}
