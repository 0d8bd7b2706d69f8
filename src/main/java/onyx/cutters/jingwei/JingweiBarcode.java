package onyx.cutters.jingwei;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import onyx.core.cutter.CustomCutMark;
import onyx.core.source.BufferedSourceImage;
import onyx.framework.barcode.BarcodeCreator;
import onyx.framework.utils.ImageDimension;
import onyx.framework.utils.Resolution;

/**
 * A barcode placed beside the job for the Jingwei-family cutters. The barcode below the job is
 * turned by 180 degrees, so that it reads like the top one when the material is fed the other
 * way round.
 */
public class JingweiBarcode extends CustomCutMark {

    /**
     * @param image the barcode's image
     * @param creator the barcode it shows
     * @param size the barcode's size as given to the creator
     * @param resolution the resolution of its size
     * @param rotate180 true for the barcode below the job
     * @param zoom the zoom of the view the image is drawn for
     */
    public JingweiBarcode(BufferedSourceImage image, BarcodeCreator creator, Dimension size,
            Resolution resolution, boolean rotate180, double zoom) {
        // No image goes to the superclass; updateData sets it straight after.
        super(null);
        updateData(image, creator, size, resolution, rotate180, zoom);
    }

    /**
     * Replaces the barcode's image after its ID, size, colour or zoom changed.
     */
    public void updateData(BufferedSourceImage image, BarcodeCreator creator, Dimension size,
            Resolution resolution, boolean rotate180, double zoom) {
        // Without rotation the given image object is handed on as is.
        if (!rotate180) {
            setISourceImage(image);
            return;
        }
        BufferedImage src = image.getBufferedImage();
        BufferedImage turned = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = turned.createGraphics();
        // Turning by pi about the centre maps (x, y) to (w - x, h - y), so the result keeps the
        // source size; in a 200 x 50 image, (10, 5) lands at (190, 45).
        g.rotate(Math.PI, src.getWidth() / 2.0, src.getHeight() / 2.0);
        g.drawImage(src, 0, 0, null);
        // Frees the graphics context; the turned image keeps what was drawn.
        g.dispose();
        setISourceImage(new BufferedSourceImage(turned,
                new ImageDimension(resolution, new Dimension(src.getWidth(), src.getHeight()))));
    }
}
