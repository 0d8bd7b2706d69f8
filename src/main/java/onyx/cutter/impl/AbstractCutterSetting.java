package onyx.cutter.impl;

import onyx.cutter.ICutterSetting;
import onyx.framework.activeobject.ActiveObjectDelegate;
import onyx.framework.activeobject.IActiveObjectDelegate;
import onyx.framework.ui.VisualProxyManager;

/**
 * Base of the cutter settings: the setting's name, and the active-object delegate and proxy
 * manager, which are not stored and are rebuilt when a setting is read back from its file.
 */
public abstract class AbstractCutterSetting implements ICutterSetting {

    protected String settingName;

    /**
     * XStream does not write transient fields, so these are null after reading until readResolve
     * rebuilds them.
     */
    protected transient IActiveObjectDelegate activeDelegate;

    protected transient VisualProxyManager proxyManager;

    /**
     * Builds the fields that are not stored; subclass constructors call it first.
     */
    protected void initTransients() {
        activeDelegate = ActiveObjectDelegate.getActiveDelegate();
        proxyManager = new VisualProxyManager();
    }

    /**
     * Called by XStream after reading a setting from its file.
     */
    protected Object readResolve() {
        // Without this, a setting read from its file would have a null delegate and proxy manager.
        initTransients();
        return this;
    }

    public String getName() {
        return settingName;
    }

    /**
     * @return the name, as the setting lists show it
     */
    public String toString() {
        // This is null when no name has been set.
        return settingName;
    }
}
