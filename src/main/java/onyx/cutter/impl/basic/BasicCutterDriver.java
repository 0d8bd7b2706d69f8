package onyx.cutter.impl.basic;

import java.util.Collection;

import onyx.comm.IPort;
import onyx.cutter.ICutterSetting;
import onyx.cutter.impl.AbstractCutterDriver;

/**
 * Base of the drivers of the basic cutters.
 */
public abstract class BasicCutterDriver extends AbstractCutterDriver {

    /**
     * @param port the port the output goes through
     * @param settings the cutter's settings
     * @param autoCut whether the cutter's port cuts jobs as they arrive; the drivers cut alike
     *            either way
     */
    protected BasicCutterDriver(IPort port, Collection<ICutterSetting> settings, boolean autoCut) {
        // Settings may be null. In that case the base finds neither a cutter setting nor a job
        // setting.
        super(port, settings);
    }
}
