package onyx.core.cutter;

import java.awt.Rectangle;

import onyx.core.sourceimage.ISourceImage;
import onyx.core.sourceimage.JAISourceImage;
import onyx.framework.utils.Resolution;

/**
 * A mark placed on the material beside the job (a registration mark or a barcode), drawn from
 * its image.
 */
public class CustomCutMark {

    /** The text the mark carries, e.g. a barcode's ID */
    protected String message;

    private ISourceImage image;

    /**
     * @param image the mark's image, or null when a subclass sets it later
     */
    public CustomCutMark(ISourceImage image) {
        this.image = image;
    }

    public ISourceImage getISourceImage() {
        return image;
    }

    public void setISourceImage(ISourceImage image) {
        this.image = image;
    }

    /**
     * @param resolution the resolution of the view
     * @param area the part wanted, in the image's pixels, or null for all of it
     * @return the mark's image, or null when it has none
     */
    public ISourceImage getPreviewImage(Resolution resolution, Rectangle area) {
        // Without an area, the image itself is returned, not a cut-out. Without an image there is
        // nothing to cut from, so null is returned.
        if (area == null || image == null) {
            return image;
        }
        // The resolution is not used. JAISourceImage clips the area to the image.
        return new JAISourceImage(image, area);
    }
}
