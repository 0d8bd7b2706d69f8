package onyx.core.sourceimage;

import java.awt.image.BufferedImage;

/**
 * An image to be shown or printed.
 */
public interface ISourceImage {

    /**
     * @return the image's pixels
     */
    public BufferedImage getBufferedImage();
}
