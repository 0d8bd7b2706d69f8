/*
 * Sets up a Sinajet cutter that accepts only folder ports and builds Jingwei cutter, job and layer
 * settings. Each setting starts with force constraints 20, 450 and 1. It follows the same steps as
 * KarvCutter, but extends AbstractCutter and creates SinajetCutterDriver instances. getString
 * resolves labels under this class.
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
import onyx.cutter.impl.AbstractCutter;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.VisualProxyManager;

/**
 * A Sinajet cutter that writes its output to a folder.
 */
@LanguageResourceKey("cutters/jingwei")
public class SinajetCutter extends AbstractCutter {

	/**
	 * Create a Sinajet cutter.
	 * @param description the description of this cutter.
	 * @param store the directory of configuration files
	 * @param type Which type of cutter
	 */
	public SinajetCutter(String description, File store, ICutterType type) {
		// The implicit no-argument superclass constructor runs first. The fields are then assigned
		// before the port and setting managers are built from this cutter.
		this.proxyManager = new VisualProxyManager();
		this.description = description;
		this.store = store;		
		cutterType = type;  
		
		// getSupportedPortTypes limits the port manager to folder ports.
		this.portManager = new PortManager(this,getSupportedPortTypes());
		
		this.cutterSettingManager = new CutterSettingManager(this);
		this.jobSettingManager = new CutJobSettingManager(this);
		this.layerSettingManager = new CutLayerSettingManager(this);
		
		StringBuilder builder = new StringBuilder(OnyxApp.getProperty("onyx_home_dir"));
		builder.append(File.separator).append("cutter").append(File.separator).append(cutterType.getPShopID());		
		
	}

	@Override
	public Collection<PortType> getSupportedPortTypes() {
		// A fresh list on each call, holding only PortType.Folder.
		Collection<PortType> ports = new LinkedList<PortType>();
		ports.add(PortType.Folder);
		return ports;
	}
	
	@Override
	public ICutterSetting createCutterSetting() {
		JingweiCutterSetting setting = new JingweiCutterSetting();
		// The cutter, job and layer settings all get the same 20, 450 and 1 constraints.
		setting.setForceConstraints(20,450,1);
		return setting;
	}

	public ICutJobSetting createCutJobSetting() {
		JingweiCutJobSetting setting = new JingweiCutJobSetting();
		setting.setForceConstraints(20,450,1);
		return setting;
	}

	@Override
	public ICutLayerSetting createCutLayerSetting() {
		JingweiCutLayerSetting setting = new JingweiCutLayerSetting();
		setting.setForceConstraints(20,450,1);
		return setting;
	}

	@Override
	public ICutterSetting getCutterSetting() {
		return this.cutterSettingManager.getCutterSettings();
	}

	@Override
	public Collection<ICutJobSetting> getCutJobSettings() {
		return this.jobSettingManager.getCutJobSettings();
	}
	

	@Override
	public Collection<ICutLayerSetting> getCutLayerSettings() {
		return this.layerSettingManager.getCutLayerSettings();
	}
	

	@Override
	public ICutterDriver createDriver() {
		// The driver receives the active port, all current settings and the auto-cut flag.
		return new SinajetCutterDriver(portManager.getActivePort(),getAllSettings(), portManager.isAutoCutEnabled());
	}


	protected static String getString(String key) {
		// Resolves labels under SinajetCutter's class, not KarvCutter's.
		return ResourceProvider.Factory.getInstance().getString(SinajetCutter.class, key);
	}	

}
