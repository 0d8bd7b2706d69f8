package onyx.framework.barcode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.Resolution;

import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

/**
 * Draws a barcode of a message, with the message written beside the bars, in one colour on
 * white. The bars are made by barcode4j.
 */
public class BarcodeCreator {

    /** The barcode symbologies */
    public enum BarcodeStandards {
        CODE39
    }

    /** Where the human-readable message is written */
    public enum ReadablePlacement {
        RIGHT
    }

    /**
     * 25.4 mm per inch divided by 100.
     */
    private static final double MM_PER_HUNDREDTH_INCH = 0.254;

    private final String message;
    private final Dimension size;
    private final Code39Bean bean = new Code39Bean();
    private Color color = Color.black;

    /**
     * @param standard the symbology
     * @param message the text to encode
     * @param size the width and height of the bars, in hundredths of an inch
     * @param placement where the message is written
     * @param quietZone true to keep a quiet zone of ten modules on either side of the bars
     */
    public BarcodeCreator(BarcodeStandards standard, String message, Dimension size,
            ReadablePlacement placement, boolean quietZone) {
        this.message = message;
        this.size = size;
        // Measure at a module width of 1 mm, then scale the modules to the wanted width.
        bean.setModuleWidth(1);
        bean.setIntercharGapWidth(1);
        // Width grows in step with the module width, so one ratio fits the bars: a width of 200
        // (50.8 mm) over a 127 mm measure gives 0.4 mm modules.
        double module = size.width * MM_PER_HUNDREDTH_INCH / bean.calcDimensions(message).getWidth();
        bean.setModuleWidth(module);
        // The gap is kept equal to the module so the scaling above stays in step.
        bean.setIntercharGapWidth(module);
        bean.setBarHeight(size.height * MM_PER_HUNDREDTH_INCH);
        bean.doQuietZone(quietZone);
        // Ten modules, e.g. 4 mm on either side at 0.4 mm modules.
        bean.setQuietZone(10 * module);
        bean.setVerticalQuietZone(0);
        // The message is drawn separately to the right, so barcode4j writes none.
        bean.setMsgPosition(HumanReadablePlacement.HRP_NONE);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Dimension getSize() {
        return size;
    }

    /**
     * @return the size of the bars and of the bars with their quiet zone, in millimetres
     */
    public BarcodeDimension getBarcodeDim() {
        return bean.calcDimensions(message);
    }

    /**
     * @param antiAlias true to smooth the bars' and the text's edges
     * @param resolution the resolution to draw at
     * @return the barcode with the message to the right of it, or null when it cannot be drawn
     */
    public BufferedImage getAsBufferedImage(boolean antiAlias, Resolution resolution) {
        // The larger resolution, so neither axis is drawn coarser than asked.
        int dpi = (int) Math.round(Math.max(resolution.getResX(), resolution.getResY()));
        BitmapCanvasProvider canvas = new BitmapCanvasProvider(dpi, BufferedImage.TYPE_BYTE_GRAY, antiAlias, 0);
        try {
            bean.generateBarcode(canvas, message);
            canvas.finish();
        } catch (Exception e) {
            ErrorLog.getInstance().logError("Unable to generate barcode " + message + ": " + e);
            return null;
        }
        BufferedImage bars = canvas.getBufferedImage();

        // A quarter of the bar height, never under 8: 200-pixel bars give a 50-point font.
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, bars.getHeight() / 4));
        Graphics2D g = bars.createGraphics();
        FontMetrics fm = g.getFontMetrics(font);
        g.dispose();
        // The gap between bars and text is half the font size, e.g. 25 pixels for 50 points.
        int gap = font.getSize() / 2;
        BufferedImage image = new BufferedImage(bars.getWidth() + gap + fm.stringWidth(message),
                Math.max(bars.getHeight(), fm.getHeight()), BufferedImage.TYPE_INT_RGB);

        g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Bars: each grey level becomes the matching mix of the colour and white.
        int top = (image.getHeight() - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Sample 0 (black) gives the full colour and 255 (white) gives white.
                image.setRGB(x, y + top, mix(bars.getRaster().getSample(x, y, 0) / 255.0));
            }
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(color);
        g.setFont(font);
        g.drawString(message, bars.getWidth() + gap, (image.getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        return image;
    }

    /**
     * Blends from the colour at 0 to white at 1: red (255,0,0) at 0.5 gives (255,128,128).
     */
    private int mix(double white) {
        int r = (int) Math.round(color.getRed() + (255 - color.getRed()) * white);
        int gr = (int) Math.round(color.getGreen() + (255 - color.getGreen()) * white);
        int b = (int) Math.round(color.getBlue() + (255 - color.getBlue()) * white);
        // No alpha byte; TYPE_INT_RGB ignores the top byte anyway.
        return (r << 16) | (gr << 8) | b;
    }
}
