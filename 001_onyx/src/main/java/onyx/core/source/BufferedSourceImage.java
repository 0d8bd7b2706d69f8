package onyx.core.source;

import java.awt.image.BufferedImage;

import onyx.core.sourceimage.ISourceImage;
import onyx.cutfile.ICutFile;
import onyx.framework.utils.ImageDimension;

/**
 * A source image held in memory, with its size and resolution, and optionally the cut file that
 * belongs to it (e.g. the registration mark at the centre of a mark image).
 */
public class BufferedSourceImage implements ISourceImage {

    private final BufferedImage image;
    private final ImageDimension size;
    private final ICutFile cutFile;

    public BufferedSourceImage(BufferedImage image, ImageDimension size) {
        this(image, size, null);
    }

    /**
     * @param image the pixels
     * @param size their size and resolution
     * @param cutFile the cut file in the image's coordinates (hundredths of a millimetre), or null
     */
    public BufferedSourceImage(BufferedImage image, ImageDimension size, ICutFile cutFile) {
        this.image = image;
        this.size = size;
        this.cutFile = cutFile;
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
