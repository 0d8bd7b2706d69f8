/*
 * Spins whole numbers within a range, and getValue narrows whatever Number the model holds to an
 * Integer.
 */
package onyx.framework.controls.spinners;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner for a whole number.
 */
public class IntegerEdit extends JSpinner {

    private static final long serialVersionUID = 1L;

    public IntegerEdit(int value, int min, int max, int step) {
        super(new SpinnerNumberModel(value, min, max, step));
    }

    @Override
    public Integer getValue() {
        // intValue drops any fraction, so a model value of 2.9 comes back as 2.
        return ((Number) super.getValue()).intValue();
    }
}
