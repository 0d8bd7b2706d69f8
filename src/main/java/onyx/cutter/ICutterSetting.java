package onyx.cutter;

import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;

/**
 * A named set of cutter options.
 */
public interface ICutterSetting extends IVisualProxyProvider {

    /**
     * Key for a setting's own configuration view. CutterSettingManager asks for this key whatever
     * key it is given.
     */
    public static final UIProperty CONFIGURATION_UI = new UIProperty("onyx.core.cutter.ICutterSetting.CONFIGURATION_UI");

    /**
     * The name is what the job setting list shows, marked when the setting is the default.
     */
    public String getName();

    public void setName(String name);

    /**
     * Sets the range of the cutting force.
     *
     * @param min the lowest force
     * @param max the highest force
     * @param step the step between forces
     */
    public void setForceConstraints(int min, int max, int step);
}
