/*
 * Creates and wires up a CWT APEX cutter. The constructor gives it its own proxy, port and setting
 * managers. The factory methods produce the APEX cutter, job and layer settings, each preset with
 * force constraints of min 20, max 450 and resolution 1. Only folder ports are offered, and
 * createDriver hands the active port, all settings and the auto-cut flag to a new
 * CwtAPEXCutterDriver.
 */
package onyx.cutters.jingwei;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import onyx.comm.PortManager;
import onyx.comm.PortType;
import onyx.cutter.CutJobSettingManager;
import onyx.cutter.CutLayerSettingManager;
import onyx.cutter.CutterSettingManager;
import onyx.cutter.ICutJobSetting;
import onyx.cutter.ICutLayerSetting;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;
import onyx.cutter.ICutterType;
import onyx.cutter.impl.basic.BasicCutter;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.VisualProxyManager;

@LanguageResourceKey("cutters/jingwei")
public class CwtAPEXCutter extends BasicCutter {

    /**
     * Create a Cutter
     */
    public CwtAPEXCutter(String description, File store, ICutterType cutterType) {
	super(description);
	proxyManager = new VisualProxyManager();
	this.description = description;
	this.store = store;
	this.cutterType = cutterType;
	// The port manager receives the list from getSupportedPortTypes, which holds only Folder.
	portManager = new PortManager(this, getSupportedPortTypes());
	cutterSettingManager = new CutterSettingManager(this);
	jobSettingManager = new CutJobSettingManager(this);
	layerSettingManager = new CutLayerSettingManager(this);

	StringBuilder sb = new StringBuilder(OnyxApp.getProperty("onyx_home_dir"));
	sb.append(File.separator).append("cutter").append(File.separator).append(this.cutterType.getPShopID());
    }

    @Override
    public Collection<PortType> getSupportedPortTypes() {
	// A new list is built on each call, so a caller that changes it does not affect later calls.
	LinkedList<PortType> portTypes = new LinkedList<PortType>();
	portTypes.add(PortType.Folder);
	return portTypes;
    }

    @Override
    public ICutterSetting createCutterSetting() {
	CwtAPEXCutterSetting cutterSetting = new CwtAPEXCutterSetting();
	cutterSetting.setForceConstraints(20, 450, 1);
	return cutterSetting;
    }

    @Override
    public ICutJobSetting createCutJobSetting() {
	CwtAPEXCutJobSetting jobSetting = new CwtAPEXCutJobSetting();
	jobSetting.setForceConstraints(20, 450, 1);
	return jobSetting;
    }

    @Override
    public ICutLayerSetting createCutLayerSetting() {
	CwtAPEXCutLayerSetting layerSetting = new CwtAPEXCutLayerSetting();
	layerSetting.setForceConstraints(20, 450, 1);
	return layerSetting;
    }

    @Override
    public ICutterSetting getCutterSetting() {
	return cutterSettingManager.getCutterSettings();
    }

    @Override
    public Collection<ICutJobSetting> getCutJobSettings() {
	return jobSettingManager.getCutJobSettings();
    }

    @Override
    public Collection<ICutLayerSetting> getCutLayerSettings() {
	return layerSettingManager.getCutLayerSettings();
    }

    @Override
    public ICutterDriver createDriver() {
	// Each call builds a new driver from the currently active port, so a port change applies to
	// the next driver and not to existing ones.
	return new CwtAPEXCutterDriver(portManager.getActivePort(), getAllSettings(), portManager.isAutoCutEnabled());
    }

    protected static String getString(String key) {
	// Resolves key through the resource provider with CwtAPEXCutter.class as the owner; the cutter
	// setting panel uses this for its rotate_180 label.
	return ResourceProvider.Factory.getInstance().getString(CwtAPEXCutter.class, key);
    }
}
