package onyx.cutter.impl.basic;

import onyx.cutter.impl.AbstractCutter;

/**
 * Base of the basic cutters, which set their folder, type, port and setting managers in their
 * own constructors.
 */
public abstract class BasicCutter extends AbstractCutter {

    /**
     * @param description the name the user gave the cutter
     */
    protected BasicCutter(String description) {
        // The description also names the cutter's settings folder inside its type's folder.
        this.description = description;
    }
}
