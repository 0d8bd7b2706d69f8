package onyx.core.cutter;

import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.cutter.ICutterSetting;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;

/**
 * The setting of a cutter that is operated by hand: a name and no options.
 */
public class ManualCutterSetting implements ICutterSetting {

    /**
     * A new setting is named "Default" until setName is called. toString returns this name, so the
     * setting appears as text under it.
     */
    private String settingName = "Default";

    public String getName() {
        return settingName;
    }

    public void setName(String name) {
        settingName = name;
    }

    /**
     * A manual cutter has no force to constrain.
     */
    public void setForceConstraints(int min, int max, int step) {
    }

    /**
     * @return an empty panel: there are no options to show
     */
    public JComponent createProxy(UIProperty property, UIType type) {
        // Returns a new empty panel on each call, whatever the property and type.
        return new JPanel();
    }

    public String toString() {
        return settingName;
    }
}
