package onyx.cutter.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import onyx.comm.PortManager;
import onyx.cutter.CutJobSettingManager;
import onyx.cutter.CutLayerSettingManager;
import onyx.cutter.CutterConfigurationProxy;
import onyx.cutter.CutterSettingManager;
import onyx.cutter.ICutJobSetting;
import onyx.cutter.ICutLayerSetting;
import onyx.cutter.ICutter;
import onyx.cutter.ICutterSetting;
import onyx.cutter.ICutterType;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;

/**
 * Base of the cutters: the description, the settings folder, the type and the setting managers,
 * which subclasses set in their constructors. A cutter without managers has no settings.
 */
public abstract class AbstractCutter implements ICutter {

    protected VisualProxyManager proxyManager;

    protected String description;

    /** the folder of this cutter's settings files */
    protected File store;

    protected ICutterType cutterType;

    /** the cutter's ports; null for a cutter that has none */
    protected PortManager portManager;

    protected CutterSettingManager cutterSettingManager;

    protected CutJobSettingManager jobSettingManager;

    protected CutLayerSettingManager layerSettingManager;

    public String getDescription() {
        return description;
    }

    public ICutterType getCutterType() {
        return cutterType;
    }

    public File getCutterSettingsRoot() {
        return store;
    }

    /**
     * This returns false unless a subclass overrides it.
     */
    public boolean supportsRollServer() {
        return false;
    }

    /**
     * This is null when the cutter has no cutter setting manager.
     */
    public ICutterSetting getCutterSetting() {
        return cutterSettingManager == null ? null : cutterSettingManager.getCutterSettings();
    }

    /**
     * With no manager this returns a fresh empty list, so callers can iterate without a null
     * check. Adding to that list changes nothing.
     */
    public Collection<ICutJobSetting> getCutJobSettings() {
        return jobSettingManager == null ? new ArrayList<ICutJobSetting>() : jobSettingManager.getCutJobSettings();
    }

    public Collection<ICutLayerSetting> getCutLayerSettings() {
        return layerSettingManager == null ? new ArrayList<ICutLayerSetting>() : layerSettingManager.getCutLayerSettings();
    }

    /**
     * @return the settings a driver cuts with: the cutter setting, the job settings with the
     *         default first, then the layer settings
     */
    public Collection<ICutterSetting> getAllSettings() {
        List<ICutterSetting> settings = new ArrayList<ICutterSetting>();
        if (getCutterSetting() != null) {
            settings.add(getCutterSetting());
        }
        // The default job setting goes in first, so a driver that falls back to the first job
        // setting gets it. The contains check below keeps it from being listed twice.
        if (jobSettingManager != null && jobSettingManager.getDefaultJobSetting() != null) {
            settings.add(jobSettingManager.getDefaultJobSetting());
        }
        for (ICutJobSetting setting : getCutJobSettings()) {
            if (!settings.contains(setting)) {
                settings.add(setting);
            }
        }
        // Layer settings are added without a duplicate check.
        settings.addAll(getCutLayerSettings());
        return settings;
    }

    /**
     * Creates the cutter's configuration view, its port views (from the port manager) and its
     * settings views (null for a cutter without that manager).
     */
    public JComponent createProxy(UIProperty property, UIType type) {
        // This is checked before the port manager, so it works for cutters with no ports.
        if (property == CONFIGURATION_UI) {
            return proxyManager.addProxy(new CutterConfigurationProxy(this));
        }
        // Without a port manager, all four port views fall through and end as null.
        if (portManager != null) {
            if (property == PORT_SETUP_UI) {
                return portManager.createProxy(PortManager.CONFIGURATION_UI, type);
            }
            if (property == AUTO_FORWARD_UI) {
                return portManager.createProxy(PortManager.AUTOFORWARD_UI, type);
            }
            if (property == DEVICE_UI) {
                return portManager.createProxy(PortManager.DEVICE_UI, type);
            }
            if (property == ROLL_SERVER_UI) {
                return portManager.createProxy(PortManager.ROLLSERVER_UI, type);
            }
        }
        if (property == CUTTER_SETTINGS_UI && cutterSettingManager != null) {
            return cutterSettingManager.createProxy(CutterSettingManager.MANAGEMENT_UI, type);
        }
        // The job and layer managers get the cutter's property as it is. The cutter setting
        // manager gets its own constant instead.
        if (property == CUT_JOB_SETTINGS_UI && jobSettingManager != null) {
            return jobSettingManager.createProxy(property, type);
        }
        if (property == CUT_LAYER_SETTINGS_UI && layerSettingManager != null) {
            return layerSettingManager.createProxy(property, type);
        }
        // Any other property, or a view whose manager is missing, gets null.
        return null;
    }
}
