/*
 * Stand-in for javax.media.jai.PlanarImage of Java Advanced Imaging (JAI), which Maven Central
 * does not serve. Only the members the project calls; the image is a Java2D BufferedImage.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * An image held in memory.
 */
public class PlanarImage {

    private final BufferedImage image;

    /**
     * @param image the pixels (stand-in constructor: real JAI builds images through operations)
     */
    public PlanarImage(BufferedImage image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
