package onyx.core.sourceimage;

import java.awt.image.BufferedImage;

/**
 * A black-and-white copy of a source image: pixels whose grey level (0 to 255) lies between the
 * two limits become black, all others white.
 */
public class ThresholdSourceImage implements ISourceImage {

    private final BufferedImage image;

    /**
     * @param source the image
     * @param low the lowest grey level that becomes black
     * @param high the highest grey level that becomes black
     */
    public ThresholdSourceImage(ISourceImage source, int low, int high) {
        BufferedImage src = source.getBufferedImage();
        image = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int rgb = src.getRGB(x, y);
                // Grey is a weighted sum of 30, 59 and 11 per hundred, and alpha is ignored. For
                // example, pure red (255,0,0) gives 255*30/100 = 76.
                int grey = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
                // Both limits are inclusive. When low is above high, every pixel turns white.
                image.setRGB(x, y, grey >= low && grey <= high ? 0xff000000 : 0xffffffff);
            }
        }
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
