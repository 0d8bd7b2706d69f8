package onyx.cutter;

import java.io.File;
import java.util.Collection;

import onyx.comm.PortType;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;

/**
 * A cutter the user has set up: its description, its settings and the driver that cuts on it.
 */
public interface ICutter extends IVisualProxyProvider {

    /**
     * Keys passed to createProxy to choose which of the cutter's views is built.
     */
    public static final UIProperty CONFIGURATION_UI = new UIProperty("onyx.core.cutter.ICutter.CONFIGURATION_UI");
    public static final UIProperty PORT_SETUP_UI = new UIProperty("onyx.core.cutter.ICutter.PORT_SETUP_UI");
    public static final UIProperty AUTO_FORWARD_UI = new UIProperty("onyx.core.cutter.ICutter.AUTO_FORWARD_UI");
    public static final UIProperty DEVICE_UI = new UIProperty("onyx.core.cutter.ICutter.DEVICE_UI");
    public static final UIProperty ROLL_SERVER_UI = new UIProperty("onyx.core.cutter.ICutter.ROLL_SERVER_UI");
    public static final UIProperty CUTTER_SETTINGS_UI = new UIProperty("onyx.core.cutter.ICutter.CUTTER_SETTINGS_UI");
    public static final UIProperty CUT_JOB_SETTINGS_UI = new UIProperty("onyx.core.cutter.ICutter.CUT_JOB_SETTINGS_UI");
    public static final UIProperty CUT_LAYER_SETTINGS_UI = new UIProperty("onyx.core.cutter.ICutter.CUT_LAYER_SETTINGS_UI");

    /**
     * @return the name the user gave this cutter
     */
    public String getDescription();

    /**
     * The model this cutter belongs to.
     */
    public ICutterType getCutterType();

    /**
     * @return the folder that holds this cutter's settings files
     */
    public File getCutterSettingsRoot();

    public boolean supportsRollServer();

    /**
     * The create methods make new settings. CutterSettingManager uses this one for its defaults,
     * and ManagementProxy adds a created job setting to the manager only after OK.
     */
    public ICutterSetting createCutterSetting();

    public ICutJobSetting createCutJobSetting();

    public ICutLayerSetting createCutLayerSetting();

    public ICutterSetting getCutterSetting();

    public Collection<ICutJobSetting> getCutJobSettings();

    public Collection<ICutLayerSetting> getCutLayerSettings();

    /**
     * @return a new driver that cuts on this cutter with its current settings
     */
    public ICutterDriver createDriver();

    /**
     * Port types this cutter can be connected through.
     */
    public Collection<PortType> getSupportedPortTypes();
}
