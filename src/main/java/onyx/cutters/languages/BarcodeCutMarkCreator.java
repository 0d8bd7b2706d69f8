/*
 * Renders a text message as a Code 39 bitmap through barcode4j and builds the date-stamped
 * messages used as barcode IDs. Requested sizes are 100 times barcode4j's units:
 * createBarcodeImage divides them by 100 for bar height and module width. It then multiplies the
 * measured symbol size by 100 and stores it for getCalculatedSize. A successful render also sets
 * the Initialized flag; until one happens, both keep their defaults.
 */
package onyx.cutters.languages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import onyx.framework.barcode.BarcodeCreator;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.Resolution;

import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

public class BarcodeCutMarkCreator
{
	boolean Initialized = false;
	BarcodeCreator.BarcodeStandards standard = BarcodeCreator.BarcodeStandards.CODE39;
	HumanReadablePlacement placement = HumanReadablePlacement.HRP_TOP;
	private String barcodeMessage = null;
	private Dimension barSize = null;
	double interCharSize = 0.2;
	/**
	 * Used only as a divisor when deriving module width from the message length, not as a text
	 * size.
	 */
	double fontSize = 8;
	double wideFactor = 2.2;
	private Dimension calculatedSize = null;

	/**
	 * Rejects null with a NullPointerException naming the first null parameter; when both are null
	 * it reports "message".
	 */
	public BarcodeCutMarkCreator(String message, Dimension size_PIXELS)
	{
		if ((message == null) || (size_PIXELS == null))
		{
			String errorParam = (message == null) ? ("message") : ("size_PIXELS");

			throw new NullPointerException("Null is not allowed for param: " + errorParam);
		}
		barcodeMessage = message;
		barSize = size_PIXELS;
	}

	public BarcodeCutMarkCreator(String message, Dimension size_PIXELS, Color barcodeColor, Color textColor,
		BarcodeCreator.BarcodeStandards standard, HumanReadablePlacement placement)
	{
		this(message, size_PIXELS);

		this.standard = standard;
		this.placement = placement;
	}

	public Dimension getCalculatedSize()
	{
		return calculatedSize;
	}

	public boolean isInitialized()
	{
		return Initialized;
	}

	public void setPlacement(HumanReadablePlacement placement)
	{
		this.placement = placement;
	}

	public BufferedImage createBarcodeImage(Resolution resolution)
	{

		// Bar height is the requested height divided by 100, never less than 0.25, e.g. 50 gives
		// 0.5 while 10 is raised to 0.25.
		double height = Math.max((barSize.getHeight() / 100), 0.25);
		// The higher of the two axis resolutions is used, since the canvas takes a single dpi
		// value.
		int dpi = (int) Math.max(resolution.getResX(), resolution.getResY());
		BitmapCanvasProvider canvas = new BitmapCanvasProvider(dpi, 7, false, 0);

		// An empty message is logged and yields null before any barcode is generated.
		if (barcodeMessage.length() == 0)
		{
			ErrorLog.getInstance().logError("Barcode message cannot be empty.");
			return null;
		}

		// Module width spreads the requested width over the message length times fontSize, e.g.
		// width 4000 with ten characters gives 40 / 80 = 0.5.
		double width = (barSize.getWidth() / 100) / ((barcodeMessage.length() * fontSize));
		Code39Bean code39 = new Code39Bean();

		// Quiet zones are switched on but given zero width, so no margin is added around the bars.
		code39.setQuietZone(0);
		code39.setVerticalQuietZone(0);
		code39.doQuietZone(true);

		code39.setBarHeight(height);
		code39.setIntercharGapWidth(interCharSize);
		code39.setModuleWidth(width);
		code39.setWideFactor(wideFactor);

		code39.setDisplayChecksum(true);
		code39.setMsgPosition(placement);
		try
		{
			code39.generateBarcode(canvas, barcodeMessage);
			canvas.finish();
		}
		catch (Exception e)
		{
			ErrorLog.getInstance().logError("Unable to generate barcode");
			return null;
		}
		BarcodeDimension dim = code39.calcDimensions(barcodeMessage);
		// Scaling back by 100 puts the measured size on the same scale as barSize, e.g. 38.5
		// becomes 3850.
		int w = (int) Math.round(dim.getWidthPlusQuiet() * 100);
		int h = (int) Math.round(dim.getHeightPlusQuiet() * 100);
		calculatedSize = new Dimension(w, h);
		Initialized = true;

		return (canvas.getBufferedImage());
	}

	/**
	 * Builds the machine part, then appends a two-digit year, a month character and a day
	 * character. Months and days below 10 are written as digits and larger values as letters from
	 * monthDay, e.g. month 11 gives "B" and day 25 gives "P".
	 */
	public static String createBarcodeMessage(String machineID)
	{
		Calendar calendar = Calendar.getInstance();
		String monthDay[] =
		{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V" };

		// here we get the machine's stored number
		String fullMachine = OnyxApp.getProperty(machineID, "10000000");
		String partialMachine = fullMachine;
		// Longer IDs keep only their offset from 10000000 (eight characters) or from 10000000000
		// (more), clamped at zero and added to 1000000, e.g. "10001234" gives 1234 and so
		// "1001234"; a non-numeric value makes parseLong throw.
		if (partialMachine.length() > 7)
		{
			long machineLong = Long.parseLong(partialMachine);
			int fourDigit = 0;
			if (fullMachine.length() == 8)
				fourDigit = (int) (machineLong - 10000000);
			else
				fourDigit = (int) (machineLong - 10000000000L);
			if (fourDigit < 0)
				fourDigit = 0;
			partialMachine = Integer.toString(1000000 + fourDigit);
		}

		SimpleDateFormat yearFormat = new SimpleDateFormat("yy");

		// here is how the barcode is formatted:
		String barCode = "";
		barCode += partialMachine;

		Date date = new Date();
		String yearString = yearFormat.format(date);
		barCode += yearString;

		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		if (monthOfYear < 10) // numbers 1-9 are still ok
			barCode += monthOfYear;
		else
		{
			barCode += monthDay[monthOfYear - 10]; // starting with October (10) = A
		}

		// doing the same thing with the day of month
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (dayOfMonth < 10)
			barCode += dayOfMonth;
		else
		{
			barCode += monthDay[dayOfMonth - 10]; // starting with the 10th day = A
		}
		return barCode;
	}

}
