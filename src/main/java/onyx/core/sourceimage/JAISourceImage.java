package onyx.core.sourceimage;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.media.jai.PlanarImage;

import onyx.framework.utils.ImageDimension;

/**
 * A source image made from a JAI image, or cut out of another source image.
 */
public class JAISourceImage implements ISourceImage {

    private final BufferedImage image;

    /**
     * @param image the image
     * @param size its size and resolution
     */
    public JAISourceImage(PlanarImage image, ImageDimension size) {
        this.image = image.getAsBufferedImage();
    }

    /**
     * @param source the image to cut from
     * @param area the part to keep, in the source's pixels; clipped to the source
     */
    public JAISourceImage(ISourceImage source, Rectangle area) {
        BufferedImage src = source.getBufferedImage();
        // Clipping keeps the subimage inside the source. For example, area (90,0,20,10) on a
        // 100x100 image becomes (90,0,10,10).
        Rectangle r = area.intersection(new Rectangle(src.getWidth(), src.getHeight()));
        // Width and height are at least 1. The subimage shares its pixel data with the source
        // image.
        this.image = src.getSubimage(r.x, r.y, Math.max(1, r.width), Math.max(1, r.height));
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
