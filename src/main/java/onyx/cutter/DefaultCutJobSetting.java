package onyx.cutter;

import javax.swing.JComponent;

import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;

/**
 * A cut job setting as the job setting list shows it: the manager's setting, its name marked
 * when it is the default. It equals the setting it wraps, so the list's entries can be looked
 * up, edited and removed in the manager.
 */
class DefaultCutJobSetting implements ICutJobSetting {

    private final CutJobSettingManager manager;

    private final ICutJobSetting setting;

    DefaultCutJobSetting(CutJobSettingManager manager, ICutJobSetting setting) {
        this.manager = manager;
        this.setting = setting;
    }

    public String getName() {
        return setting.getName();
    }

    public void setName(String name) {
        setting.setName(name);
    }

    public void setForceConstraints(int min, int max, int step) {
        setting.setForceConstraints(min, max, step);
    }

    public JComponent createProxy(UIProperty property, UIType type) {
        return setting.createProxy(property, type);
    }

    /**
     * Another wrapper is unwrapped first, so wrappers of one setting are equal and a wrapper
     * equals its bare setting.
     */
    public boolean equals(Object other) {
        if (other instanceof DefaultCutJobSetting) {
            other = ((DefaultCutJobSetting) other).setting;
        }
        return setting.equals(other);
    }

    /**
     * Same hash as the wrapped setting, matching equals.
     */
    public int hashCode() {
        return setting.hashCode();
    }

    public String toString() {
        String name = setting.getName();
        // The default mark is worked out on each call, so it follows later default changes once
        // the list repaints.
        return setting.equals(manager.getDefaultJobSetting()) ? name + " " + CutJobSettingManager.getString("default_setting") : name;
    }
}
