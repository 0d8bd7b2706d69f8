package onyx.framework.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Builds the JAI images the program works with, drawn with Java2D.
 */
public final class JAICreator {

    private JAICreator() {
    }

    /**
     * @param image any image
     * @param hints rendering hints, or null
     * @return the image as three-band RGB, without alpha
     */
    public static RenderedOp convertToRGB(BufferedImage image, RenderingHints hints) {
        // The new image starts all black, so transparent areas of the source come out black.
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        if (hints != null) {
            g.addRenderingHints(hints);
        }
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return new RenderedOp(rgb);
    }

    /**
     * Scales an image drawn at one resolution to another.
     *
     * @param source the image
     * @param from the resolution it is drawn at
     * @param to the resolution wanted
     * @param interpolation a RenderingHints.VALUE_INTERPOLATION_* value, or null for bilinear
     * @param hints rendering hints, or null
     * @return the scaled image
     */
    public static PlanarImage createScaleOp(RenderedOp source, Resolution from, Resolution to,
            Object interpolation, RenderingHints hints) {
        // The whole source is rendered into memory before scaling.
        BufferedImage image = source.getAsBufferedImage();
        // For example, 1000 pixels at 300 dpi going to 150 dpi gives 500. The floor of 1 keeps a
        // tiny image at least one pixel wide and high.
        int width = Math.max(1, (int) Math.round(image.getWidth() * to.getResX() / from.getResX()));
        int height = Math.max(1, (int) Math.round(image.getHeight() * to.getResY() / from.getResY()));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        if (hints != null) {
            g.addRenderingHints(hints);
        }
        // This is set after the hints, so it overrides any interpolation they carry.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                interpolation != null ? interpolation : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return new RenderedOp(scaled);
    }
}
