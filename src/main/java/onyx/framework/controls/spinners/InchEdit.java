package onyx.framework.controls.spinners;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner for a length, shown in inches or centimetres. Lengths are given and read in
 * hundredths of a millimetre.
 */
public class InchEdit extends JSpinner {

    private static final long serialVersionUID = 1L;

    /**
     * 25.4 mm per inch, in hundredths of a millimetre.
     */
    private static final double HMM_PER_INCH = 2540.0;

    /** The units the length is shown in */
    public enum DISPLAY_TYPE {
        /**
         * perInch is display units per inch.
         */
        INCHES(1.0), CENTIMETERS(2.54);

        private final double perInch;

        private DISPLAY_TYPE(double perInch) {
            this.perInch = perInch;
        }
    }

    private final double minInches;
    private final double maxInches;
    private final double stepInches;
    private DISPLAY_TYPE display = DISPLAY_TYPE.INCHES;
    private boolean changing;

    /**
     * @param minInches the smallest length, also the first value
     * @param maxInches the largest length
     * @param stepInches the length an arrow click adds
     */
    public InchEdit(double minInches, double maxInches, double stepInches) {
        // The model starts in inches, with the minimum as its first value.
        super(new SpinnerNumberModel(minInches, minInches, maxInches, stepInches));
        this.minInches = minInches;
        this.maxInches = maxInches;
        this.stepInches = stepInches;
        setPrecision(1);
        // While an arrow is held down the value keeps changing; the release reports the last one.
        MouseAdapter arrows = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                changing = true;
            }

            public void mouseReleased(MouseEvent e) {
                changing = false;
                // One extra event after release, so listeners that skip events while isChanging()
                // is true still see the final value.
                fireStateChanged();
            }
        };
        // The arrows are found as JButton children of the spinner; only they get the press and
        // release listener.
        for (Component c : getComponents()) {
            if (c instanceof JButton) {
                c.addMouseListener(arrows);
            }
        }
    }

    /**
     * @return true while the user is still changing the value (an arrow is held down)
     */
    public boolean isChanging() {
        return changing;
    }

    /**
     * @return the length in hundredths of a millimetre
     */
    public double getmmValue() {
        // In centimetres, 2.54 gives 2.54 / 2.54 * 2540 = 2540; in inches, 1.5 gives 3810.
        return ((Number) getValue()).doubleValue() / display.perInch * HMM_PER_INCH;
    }

    /**
     * @param hmm the length in hundredths of a millimetre
     */
    public void setmmValue(double hmm) {
        // 5080 in centimetres gives 5080 / 2540 * 2.54 = 5.08.
        setValue(hmm / HMM_PER_INCH * display.perInch);
    }

    /**
     * Shows the length in other units; the length itself is kept.
     */
    public void setDisplay(DISPLAY_TYPE type) {
        if (type == display) {
            return;
        }
        // Read before the units change, so the conversion uses the old units.
        double hmm = getmmValue();
        SpinnerNumberModel model = (SpinnerNumberModel) getModel();
        // The changes below are one conversion, not the user's: listeners see isChanging().
        changing = true;
        display = type;
        // Bounds and step are stored in inches and rescaled for each unit: 0.5 to 10 inches with
        // step 0.1 become 1.27 to 25.4 cm with step 0.254.
        model.setMinimum(minInches * type.perInch);
        model.setMaximum(maxInches * type.perInch);
        model.setStepSize(stepInches * type.perInch);
        setmmValue(hmm);
        // Unlike an arrow release, no final event is fired here.
        changing = false;
    }

    /**
     * @param decimals the number of decimals shown
     */
    public void setPrecision(int decimals) {
        // 2 decimals give the pattern "0.00"; 0 or fewer give "0", whole numbers only.
        setEditor(new JSpinner.NumberEditor(this, decimals > 0 ? "0." + "0".repeat(decimals) : "0"));
    }
}
