package onyx.framework.utils;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * The size of an image in pixels together with the resolution it is drawn at, so that it can
 * also be given in hundredths of a millimetre.
 */
public class ImageDimension implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The resolution is serialized with this object, so it must be serializable too.
     */
    private final Resolution resolution;

    private final int width;

    private final int height;

    /**
     * @param resolution the image's resolution
     * @param pixels the image's size in pixels
     */
    public ImageDimension(Resolution resolution, Dimension pixels) {
        this.resolution = resolution;
        // The width and height are copied, so later changes to the Dimension passed in do not
        // affect this object.
        this.width = pixels.width;
        this.height = pixels.height;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public int getWidthPixels() {
        return width;
    }

    public int getHeightPixels() {
        return height;
    }

    /**
     * @return the width in hundredths of a millimetre
     */
    public int getWidthmm() {
        // The conversion is done through the resolution on every call.
        return resolution.pixels2mmX(width);
    }

    /**
     * @return the height in hundredths of a millimetre
     */
    public int getHeightmm() {
        return resolution.pixels2mmY(height);
    }
}
