/*
 * Holds one Resolution that a printer offers, and keeps and returns the object as given, null
 * included, without copying it.
 */
package onyx.printer;

import onyx.framework.utils.Resolution;

/**
 * A resolution a printer offers.
 */
public class ResData {

    private final Resolution resolution;

    public ResData(Resolution resolution) {
        this.resolution = resolution;
    }

    public Resolution getResolution() {
        return resolution;
    }
}
