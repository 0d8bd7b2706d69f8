/*
 * Copies a source image pixel by pixel into an ARGB image, turning each pure white pixel fully
 * transparent and making every other pixel opaque.
 */
package onyx.core.sourceimage;

import java.awt.image.BufferedImage;

/**
 * A copy of a source image whose white pixels are transparent.
 */
public class TransparencySourceImage implements ISourceImage {

    private final BufferedImage image;

    public TransparencySourceImage(ISourceImage source) {
        BufferedImage src = source.getBufferedImage();
        image = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                // Alpha is forced to 255 first, so white matches whatever its source alpha; e.g.
                // 0x00ffffff becomes 0xffffffff, then 0.
                int rgb = src.getRGB(x, y) | 0xff000000;
                image.setRGB(x, y, rgb == 0xffffffff ? 0 : rgb);
            }
        }
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
