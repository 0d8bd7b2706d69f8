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

    private final Collection<ICutterSetting> settings;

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
     * @return the first job setting, the default one; null when there is none
     */
    protected ICutJobSetting getJobSetting() {
        if (settings != null) {
            for (ICutterSetting setting : settings) {
                if (setting instanceof ICutJobSetting) {
                    return (ICutJobSetting) setting;
                }
            }
        }
        return null;
    }
}
