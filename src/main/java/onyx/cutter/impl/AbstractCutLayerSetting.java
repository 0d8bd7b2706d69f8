package onyx.cutter.impl;

import onyx.cutter.ICutLayerSetting;

/**
 * Base of the cut layer settings.
 */
public abstract class AbstractCutLayerSetting extends AbstractCutterSetting implements ICutLayerSetting {
}
