package onyx.framework.utils;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.Serializable;

/**
 * A device resolution in dots per inch, horizontally and vertically. Lengths in millimetres are
 * given in hundredths of a millimetre, as everywhere in the framework.
 */
public class Resolution implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 2540 hundredths of a millimetre make one inch, so 2540 hmm at 720 dpi is 720 pixels.
     */
    private static final double HMM_PER_INCH = 2540.0;

    private final double resX;

    private final double resY;

    /**
     * Class constructor.
     *
     * @param resX horizontal dots per inch
     * @param resY vertical dots per inch
     */
    public Resolution(double resX, double resY) {
        this.resX = resX;
        this.resY = resY;
    }

    /**
     * @return the screen's resolution, or 96 dpi when there is no screen
     */
    public static Resolution getScreenResolution() {
        // Toolkit.getScreenResolution throws HeadlessException without a display, so it is only
        // asked when not headless.
        int dpi = 96;
        if (!GraphicsEnvironment.isHeadless()) {
            dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        }
        return new Resolution(dpi, dpi);
    }

    public double getResX() {
        return resX;
    }

    public double getResY() {
        return resY;
    }

    /**
     * @return this resolution scaled by the given factors
     */
    public Resolution getScaledInstance(double sx, double sy) {
        // For example, 720 dpi scaled by 0.5 gives 360 dpi on that axis.
        return new Resolution(resX * sx, resY * sy);
    }

    /**
     * @param hmm a horizontal length in hundredths of a millimetre
     * @return the length in pixels
     */
    public int mm2PixelsX(int hmm) {
        // Rounds to the nearest pixel: 1000 hmm at 96 dpi is 37.795, giving 38.
        return (int) Math.round(hmm * resX / HMM_PER_INCH);
    }

    /**
     * @param px a horizontal length in pixels
     * @return the length in hundredths of a millimetre
     */
    public int pixels2mmX(int px) {
        return (int) Math.round(px * HMM_PER_INCH / resX);
    }

    /**
     * @param px a vertical length in pixels
     * @return the length in hundredths of a millimetre
     */
    public int pixels2mmY(int px) {
        return (int) Math.round(px * HMM_PER_INCH / resY);
    }

    public double pixels2InchesX(int px) {
        return px / resX;
    }

    public double pixels2InchesY(int px) {
        return px / resY;
    }

    /**
     * @return the name of this resolution, e.g. "720x720"
     */
    public String getName() {
        // Each axis is rounded, so 720.4 dpi and 720 dpi both name as "720".
        return Math.round(resX) + "x" + Math.round(resY);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Resolution)) {
            return false;
        }
        Resolution r = (Resolution) o;
        // Compares exact doubles, so two resolutions with the same name can still be unequal.
        return resX == r.resX && resY == r.resY;
    }

    public int hashCode() {
        return Double.hashCode(resX) * 31 + Double.hashCode(resY);
    }

    public Resolution clone() {
        return new Resolution(resX, resY);
    }
}
