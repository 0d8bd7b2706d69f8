package onyx.core.cutter;

import onyx.cutter.ICutLayerSetting;

/**
 * The layer setting of a cutter that is operated by hand.
 */
public class ManualCutLayerSetting extends ManualCutterSetting implements ICutLayerSetting {
}
