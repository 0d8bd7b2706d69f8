/*
 * Defines a cutter whose constructor creates its port manager and its cutter, job and layer
 * setting managers, and which then supplies new settings and drivers on request. Only folder ports
 * are offered. Every new setting object gets the same force limits. createDriver hands the active
 * port, all settings and the auto-cut flag to a new iECHOCutterDriver, and getString is the string
 * lookup used by the setting panels.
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

/**
 * A Jingwei iECHO Cutter
 * 
 */
@LanguageResourceKey("cutters/jingwei")
public class iECHOCutter extends BasicCutter {

	public iECHOCutter(String description, File store, ICutterType cutterType) {
		super(description);

		// Store members and init
		this.proxyManager = new VisualProxyManager();
		this.description = description;
		this.store = store;
		this.cutterType = cutterType;

		// Ports and setting managers
		this.portManager = new PortManager(this, getSupportedPortTypes());

		this.cutterSettingManager = new CutterSettingManager(this);

		this.jobSettingManager = new CutJobSettingManager(this);

		this.layerSettingManager = new CutLayerSettingManager(this);

		new StringBuilder(OnyxApp.getProperty("onyx_home_dir")).append(File.separator).append("cutter").append(File.separator).append(this.cutterType.getPShopID());

	}

	public Collection<PortType> getSupportedPortTypes() {
		LinkedList<PortType> ports = new LinkedList<PortType>();
		ports.add(PortType.Folder);
		return ports;
	}
	
	public ICutterSetting createCutterSetting() {
		iECHOCutterSetting nCS = new iECHOCutterSetting();
		// Force limits run from 20 to 450 in steps of 1, the same for cutter, job and layer
		// settings.
		nCS.setForceConstraints(20, 450, 1);
		return nCS;
	}
	
	public ICutJobSetting createCutJobSetting() {
		iECHOCutJobSetting nCJS = new iECHOCutJobSetting();
		nCJS.setForceConstraints(20, 450, 1);
		return nCJS;
	}
	
	public ICutLayerSetting createCutLayerSetting() {
		iECHOCutLayerSetting nCLS = new iECHOCutLayerSetting();
		nCLS.setForceConstraints(20, 450, 1);
		return nCLS;
	}
	
	public ICutterSetting getCutterSetting() {
		return cutterSettingManager.getCutterSettings();
	}
	
	public Collection<ICutJobSetting> getCutJobSettings() {
		return jobSettingManager.getCutJobSettings();
	}

	public Collection<ICutLayerSetting> getCutLayerSettings() {
		return layerSettingManager.getCutLayerSettings();
	}
	
	public ICutterDriver createDriver() {
		// A new driver is built on each call from the port that is active at that moment.
		return new iECHOCutterDriver(portManager.getActivePort(), getAllSettings(), portManager.isAutoCutEnabled());
	}
	
	protected static String getString(String key) {
		// Looks the key up against iECHOCutter through the shared ResourceProvider instance.
		return ResourceProvider.Factory.getInstance().getString(iECHOCutter.class, key);
	}	
}
