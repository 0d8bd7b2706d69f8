package onyx.cutters.jingwei;

import java.awt.Color;
import java.awt.Dimension;

import onyx.core.cutter.CustomCutMark;
import onyx.core.source.BufferedSourceImage;
import onyx.cutters.languages.zcc.ICutMarkCreator;
import onyx.framework.utils.Resolution;

/**
 * A registration mark of the Jingwei-family cutters, as the constraints draw it.
 */
public class JingweiMark extends CustomCutMark {

    /**
     * @param image the mark's image, with the registration mark at its centre
     * @param markType the mark's shape
     * @param size the image's size in pixels
     * @param resolution the image's resolution
     * @param color the mark's colour
     * @param zoom the zoom of the view the mark is drawn for
     */
    public JingweiMark(BufferedSourceImage image, ICutMarkCreator markType, Dimension size,
            Resolution resolution, Color color, double zoom) {
        // The image goes straight to the superclass, unlike JingweiBarcode, which passes null and
        // sets it afterwards.
        super(image);
    }

    /**
     * Replaces the mark's image after its shape, colour or zoom changed.
     */
    public void updateData(BufferedSourceImage image, ICutMarkCreator markType, Dimension size,
            Resolution resolution, Color color, double zoom) {
        // The image replaces the old one as given; marks are never turned, unlike the lower
        // barcode.
        setISourceImage(image);
    }
}
