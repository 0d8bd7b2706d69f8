/*
 * Tests the images used for cut marks: filled and open circle marks, a Code 39 barcode with
 * readable text, a barcode cut mark scaled to the printer resolution with a partly transparent
 * preview, and a barcode message made of a counter and a date code. Each test points onyx_home_dir
 * at its own temporary directory, and the last test expects the counter there to start at 1000000.
 */
package onyx.cutters.languages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.cutters.languages.zcc.ICutMarkCreator;
import onyx.cutters.languages.zcc.MarkTypes;
import onyx.framework.barcode.BarcodeCreator;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.Resolution;

class CutMarkImagesTest {

    @TempDir
    Path home;

    @BeforeEach
    void setHome() {
        System.setProperty("onyx_home_dir", home.toString());
    }

    @Test
    void marksAreDrawnAsFilledAndOpenCircles() {
        // An odd size, so pixel 11 is the exact centre of 0 to 22.
        Dimension size = new Dimension(23, 23);
        BufferedImage filled = new ICutMarkCreator().getBufferedImage(size, Color.red, Color.white);
        BufferedImage open = new ICutMarkCreator(MarkTypes.OPEN_CIRCLE).getBufferedImage(size, Color.red, Color.white);
        assertEquals(size, new Dimension(filled.getWidth(), filled.getHeight()));
        // The centre takes the mark colour and the corner the background.
        assertEquals(Color.red.getRGB(), filled.getRGB(11, 11));
        assertEquals(Color.white.getRGB(), filled.getRGB(0, 0));
        // The open circle leaves its centre in the background colour.
        assertEquals(Color.white.getRGB(), open.getRGB(11, 11));
        // The low 16 bits hold green and blue; staying below 0x8080 needs green under 128, or 128
        // with little blue, which white cannot pass.
        assertTrue((open.getRGB(1, 11) & 0xffff) < 0x8080, "the ring is red");
    }

    /** Dark runs along the middle row of an image, up to x. */
    static int bars(BufferedImage image, int width) {
        int bars = 0;
        boolean dark = false;
        for (int x = 0; x < width; x++) {
            // A pixel counts as dark when its red channel is under 128, so blue bars count and
            // white does not.
            boolean d = ((image.getRGB(x, image.getHeight() / 2) >> 16) & 0xff) < 128;
            // Only a step from light to dark counts, so each run of dark pixels is one bar however
            // wide it is.
            if (d && !dark) {
                bars++;
            }
            dark = d;
        }
        return bars;
    }

    @Test
    void code39BarcodeIsDrawnInItsColourWithItsTextBesideIt() {
        BarcodeCreator creator = new BarcodeCreator(BarcodeCreator.BarcodeStandards.CODE39, "1000000265CT",
                new Dimension(300, 120), BarcodeCreator.ReadablePlacement.RIGHT, true);
        creator.setColor(Color.blue);
        BufferedImage image = creator.getAsBufferedImage(false, new Resolution(300, 300));
        // The width with quiet zones goes from mm to pixels at 300 dpi as mm times 300 over 25.4;
        // the 76.2 mm of bars alone is 3 inches, 900 pixels.
        int barsWidth = (int) Math.round(creator.getBarcodeDim().getWidthPlusQuiet() * 300 / 25.4);
        assertEquals(76.2, creator.getBarcodeDim().getWidth(), 0.01);
        boolean blue = false;
        for (int x = 0; x < barsWidth; x++) {
            // At least one pixel in the bar area must be exactly blue.
            blue |= image.getRGB(x, image.getHeight() / 2) == Color.blue.getRGB();
        }
        assertTrue(blue);
        // Code 39: five bars per character, plus the start and stop characters.
        assertEquals((12 + 2) * 5, bars(image, barsWidth));
        boolean text = false;
        for (int y = 0; y < image.getHeight(); y++) {
            // The column 20 pixels in from the right edge must hold a non-white pixel, where the
            // readable text lies.
            text |= image.getRGB(image.getWidth() - 20, y) != Color.white.getRGB();
        }
        assertTrue(image.getWidth() > barsWidth && text);
    }

    @Test
    void barcodeCutMarkScalesToThePrinterAndIsMadeTransparentForThePreview() {
        BarcodeCutMark mark = new BarcodeCutMark(new Dimension(4000, 500), false, 1.0, "ABC123");
        Resolution res = new Resolution(150, 150);
        int width = mark.getPrintImage(res, null).getBufferedImage().getWidth();
        // Doubling the resolution doubles the width, within 1 pixel for rounding.
        assertEquals(2 * width, mark.getPrintImage(new Resolution(300, 300), null).getBufferedImage().getWidth(), 1);

        mark.setISourceImage(null);
        BufferedImage preview = mark.getPreviewImage(res, null).getBufferedImage();
        assertEquals(width, preview.getWidth());
        int transparent = 0;
        int opaque = 0;
        for (int x = 0; x < width; x++) {
            // Alpha is the top byte, read with an unsigned shift, on the row two above the bottom.
            int alpha = preview.getRGB(x, preview.getHeight() - 2) >>> 24;
            transparent += alpha == 0 ? 1 : 0;
            opaque += alpha == 255 ? 1 : 0;
        }
        // That row must hold both fully transparent and fully opaque pixels.
        assertTrue(transparent > 0 && opaque > 0);
    }

    static String code(int n) {
        return n < 10 ? Integer.toString(n) : Character.toString('A' + n - 10);
    }

    @Test
    void barcodeIdIsTheSevenDigitCounterAndTheDate() {
        LocalDate d = LocalDate.now();
        String date = String.format("%02d", d.getYear() % 100) + code(d.getMonthValue()) + code(d.getDayOfMonth());
        // With no stored value the counter starts at 1000000.
        assertEquals("1000000" + date, BarcodeCutMarkCreator.createBarcodeMessage("graphtecCutter"));
        OnyxApp.setProperty("graphtecCutter", "10001234");
        // A stored 10001234 yields the digits 1001234.
        assertEquals("1001234" + date, BarcodeCutMarkCreator.createBarcodeMessage("graphtecCutter"));
        OnyxApp.setProperty("graphtecCutter", "99");
        // A stored 99 appears as is, so short values are not padded to seven digits.
        assertEquals("99" + date, BarcodeCutMarkCreator.createBarcodeMessage("graphtecCutter"));
    }
}
