package onyx.cutter.impl;

import java.util.Collection;

import onyx.comm.IPort;
import onyx.cutter.ICutJobSetting;
import onyx.cutter.ICutLayerSetting;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;

/**
 * Base of the cutter drivers: the port the output goes through and the cutter's settings, as
 * ICutter's getAllSettings gives them (the cutter setting, then the job settings, the default
 * first, then the layer settings).
 */
public abstract class AbstractCutterDriver implements ICutterDriver {

    protected IPort port;

    /**
     * Order matters here: getJobSetting treats the first job setting in this collection as the
     * default.
     */
    private final Collection<ICutterSetting> settings;

    /** the name of the job setting the cut file asks for; null for the default */
    private String jobSettingName;

    /**
     * @param port the port the output goes through
     * @param settings the cutter's settings; null when there are none
     */
    protected AbstractCutterDriver(IPort port, Collection<ICutterSetting> settings) {
        this.port = port;
        this.settings = settings;
    }

    public IPort getPort() {
        return port;
    }

    /**
     * @return the cutter setting, the first setting that is neither a job nor a layer setting;
     *         null when there is none
     */
    protected ICutterSetting getCutterSetting() {
        // The cutter setting is found by type, not by position in the collection.
        if (settings != null) {
            for (ICutterSetting setting : settings) {
                if (!(setting instanceof ICutJobSetting) && !(setting instanceof ICutLayerSetting)) {
                    return setting;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the job setting to cut with by its name, as the cut file gives it.
     *
     * @param name the job setting's name; null, or a name the cutter does not have, for the default
     */
    public void setJobSettingName(String name) {
        jobSettingName = name;
    }

    /**
     * @return the job setting named by setJobSettingName, else the first job setting, the
     *         default one; null when there is none
     */
    protected ICutJobSetting getJobSetting() {
        // This is kept as the fallback. With no name set (null), equals never matches, so this is
        // what gets returned.
        ICutJobSetting first = null;
        if (settings != null) {
            for (ICutterSetting setting : settings) {
                if (setting instanceof ICutJobSetting) {
                    // If two job settings share a name, the first one wins.
                    if (setting.getName().equals(jobSettingName)) {
                        return (ICutJobSetting) setting;
                    }
                    if (first == null) {
                        first = (ICutJobSetting) setting;
                    }
                }
            }
        }
        return first;
    }
}
