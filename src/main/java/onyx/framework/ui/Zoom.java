package onyx.framework.ui;

import java.io.Serializable;

/**
 * A zoom factor of a view; 1.0 shows things at their size on the screen.
 */
public class Zoom implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double value;

    public Zoom(double value) {
        // The value is not checked. For example, 2.0 shows things at twice their screen size.
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
