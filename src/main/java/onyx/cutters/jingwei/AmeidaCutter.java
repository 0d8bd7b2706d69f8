/*
 * Defines a cutter whose output goes only through a folder port, with its cutter, job and layer
 * setting managers all built in its constructor. Each new setting, of any of the three kinds, gets
 * the same force constraints. createDriver gives an AmeidaCutterDriver the active port, the
 * ordered setting list from getAllSettings and the port manager's auto-cut flag.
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
import onyx.framework.ui.VisualProxyManager;

/**
 * An Ameida cutter that writes its output (XML or DXF) to a folder.
 */
@LanguageResourceKey("cutters/jingwei")
public class AmeidaCutter extends BasicCutter {

	/**
	 * Create an Ameida cutter.
	 * @param description the description of this cutter.
	 * @param store the directory of configuration files
	 * @param type Which type of cutter
	 */
	public AmeidaCutter(String description, File store, ICutterType type) {
		super(description);
		this.proxyManager = new VisualProxyManager();
		// The type makes or lists this folder before calling the constructor, so it already exists
		// here.
		this.store = store;
		this.cutterType = type;
		this.portManager = new PortManager(this, getSupportedPortTypes());
		this.cutterSettingManager = new CutterSettingManager(this);
		this.jobSettingManager = new CutJobSettingManager(this);
		// With all three managers set, AbstractCutter reports settings of every kind instead of
		// empty lists or null.
		this.layerSettingManager = new CutLayerSettingManager(this);
	}

	@Override
	public Collection<PortType> getSupportedPortTypes() {
		Collection<PortType> ports = new LinkedList<PortType>();
		ports.add(PortType.Folder);
		return ports;
	}

	@Override
	public ICutterSetting createCutterSetting() {
		AmeidaCutterSetting setting = new AmeidaCutterSetting();
		// The job and layer settings below use these same three values, so a change here should be
		// made in all three places.
		setting.setForceConstraints(20, 450, 1);
		return setting;
	}

	@Override
	public ICutJobSetting createCutJobSetting() {
		AmeidaCutJobSetting setting = new AmeidaCutJobSetting();
		setting.setForceConstraints(20, 450, 1);
		return setting;
	}

	@Override
	public ICutLayerSetting createCutLayerSetting() {
		AmeidaCutLayerSetting setting = new AmeidaCutLayerSetting();
		setting.setForceConstraints(20, 450, 1);
		return setting;
	}

	@Override
	public ICutterDriver createDriver() {
		// getAllSettings puts the default job setting before the other job settings, which lets
		// the driver fall back to the first job setting it finds.
		return new AmeidaCutterDriver(portManager.getActivePort(), getAllSettings(), portManager.isAutoCutEnabled());
	}

	protected static String getString(String key) {
		// Looks up the key for this class under the cutters/jingwei resource key.
		return ResourceProvider.Factory.getInstance().getString(AmeidaCutter.class, key);
	}
}
