package onyx.cutter.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;

import onyx.cutter.CutterConfigurationProxy;
import onyx.cutter.ICutJobSetting;
import onyx.cutter.ICutLayerSetting;
import onyx.cutter.ICutter;
import onyx.cutter.ICutterSetting;
import onyx.cutter.ICutterType;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;

/**
 * Base of the cutters: the description, the settings folder and the type, which subclasses set
 * in their constructors.
 */
public abstract class AbstractCutter implements ICutter {

    protected VisualProxyManager proxyManager;

    protected String description;

    /** the folder of this cutter's settings files */
    protected File store;

    protected ICutterType cutterType;

    public String getDescription() {
        return description;
    }

    public ICutterType getCutterType() {
        return cutterType;
    }

    public File getCutterSettingsRoot() {
        return store;
    }

    public boolean supportsRollServer() {
        return false;
    }

    public ICutterSetting getCutterSetting() {
        return null;
    }

    public Collection<ICutJobSetting> getCutJobSettings() {
        return new ArrayList<ICutJobSetting>();
    }

    public Collection<ICutLayerSetting> getCutLayerSettings() {
        return new ArrayList<ICutLayerSetting>();
    }

    /**
     * Creates the cutter's configuration view; other views are the subclasses' business.
     */
    public JComponent createProxy(UIProperty property, UIType type) {
        if (property == CONFIGURATION_UI) {
            return proxyManager.addProxy(new CutterConfigurationProxy(this));
        }
        return null;
    }
}
