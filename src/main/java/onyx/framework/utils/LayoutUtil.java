package onyx.framework.utils;

import java.awt.Container;

import onyx.framework.controls.layout.SpringUtilities;

/**
 * Layout helpers, under the name the port and setting panels use.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * @see SpringUtilities#makeCompactGrid(Container, int, int, int, int, int, int)
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
            int xPad, int yPad) {
        // The arguments are passed on unchanged, so SpringUtilities' rules for them apply.
        SpringUtilities.makeCompactGrid(parent, rows, cols, initialX, initialY, xPad, yPad);
    }
}
