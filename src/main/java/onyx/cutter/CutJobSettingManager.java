package onyx.cutter;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;

/**
 * Keeps a cutter's cut job settings, in "Cut Job Setting Manager.xml" in its settings folder;
 * the default job setting is the one a driver cuts with.
 */
public class CutJobSettingManager extends CutSettingListManager<ICutJobSetting> {

    private static final String DATA_FILE = "Cut Job Setting Manager.xml";

    /** the settings list, as the job setting views name it */
    final transient List<ICutJobSetting> cutJobSettings = settings;

    public CutJobSettingManager(ICutter cutter) {
        super(cutter, DATA_FILE);
    }

    /**
     * New settings are created by the cutter, not by this manager.
     */
    ICutJobSetting createSetting() {
        return cutter.createCutJobSetting();
    }

    /**
     * Returns the manager's list itself, not a copy, so changes made through it change the managed
     * settings.
     */
    public Collection<ICutJobSetting> getCutJobSettings() {
        return cutJobSettings;
    }

    public ICutJobSetting getCutJobSetting(String name) {
        return getSetting(name);
    }

    public ICutJobSetting getDefaultJobSetting() {
        return getDefault();
    }

    public void addCutJobSetting(ICutJobSetting setting) {
        addSetting(setting);
    }

    public void setDefaultJobSetting(ICutJobSetting setting) {
        setDefault(setting);
    }

    public void removeCutJobSetting(ICutJobSetting setting) {
        removeSetting(setting);
    }

    /**
     * Creates the job setting list view; the property is ignored.
     */
    public JComponent createProxy(UIProperty property, UIType type) {
        // Every call builds a new ManagementProxy and registers it with proxyManager.
        return proxyManager.addProxy(new ManagementProxy(this));
    }
}
