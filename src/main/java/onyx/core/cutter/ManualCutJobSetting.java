package onyx.core.cutter;

import onyx.cutter.ICutJobSetting;

/**
 * The job setting of a cutter that is operated by hand.
 */
public class ManualCutJobSetting extends ManualCutterSetting implements ICutJobSetting {
}
