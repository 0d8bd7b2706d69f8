package onyx.core.source;

import java.awt.image.BufferedImage;

import onyx.core.sourceimage.ISourceImage;
import onyx.cutfile.ICutFile;
import onyx.framework.utils.ImageDimension;

/**
 * A source image held in memory.
 */
public class BufferedSourceImage implements ISourceImage {

    private final BufferedImage image;

    public BufferedSourceImage(BufferedImage image, ImageDimension size) {
        // Builds the image with no cut file.
        this(image, size, null);
    }

    /**
     * @param image the pixels
     * @param size their size and resolution, not kept
     * @param cutFile the cut file in the image's coordinates (hundredths of a millimetre), not kept
     */
    public BufferedSourceImage(BufferedImage image, ImageDimension size, ICutFile cutFile) {
        // Only the pixels are kept, and the image is held as passed in. The size and the cut file
        // are dropped.
        this.image = image;
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
