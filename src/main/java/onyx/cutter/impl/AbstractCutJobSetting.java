package onyx.cutter.impl;

import onyx.cutter.ICutJobSetting;

/**
 * Base of the cut job settings.
 */
public abstract class AbstractCutJobSetting extends AbstractCutterSetting implements ICutJobSetting {
}
