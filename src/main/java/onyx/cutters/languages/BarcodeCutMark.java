/*
 * Wraps a Code 39 barcode as a cut mark whose picture is rendered by a BarcodeCutMarkCreator and
 * cached as the inherited source image. The constructor builds the creator from the message and
 * size, then renders once at screen resolution. zoomChanged and updateData re-render through
 * createSourceImage, which always draws the barcode at 150 dpi, optionally turns it 180 degrees,
 * then scales it to the requested resolution. Preview images are thresholded and made transparent
 * before they are cached. Print images are rendered fresh on each call.
 */
package onyx.cutters.languages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.media.jai.PlanarImage;

import onyx.core.cutter.CustomCutMark;
import onyx.core.sourceimage.ISourceImage;
import onyx.core.sourceimage.JAISourceImage;
import onyx.core.sourceimage.ThresholdSourceImage;
import onyx.core.sourceimage.TransparencySourceImage;
import onyx.framework.barcode.BarcodeCreator;
import onyx.framework.ui.Zoom;
import onyx.framework.utils.ImageDimension;
import onyx.framework.utils.JAICreator;
import onyx.framework.utils.Resolution;

import org.krysalis.barcode4j.HumanReadablePlacement;

public class BarcodeCutMark extends CustomCutMark
{
	/**
	 * Holds the barcode settings; every render goes through it, so it must be set before
	 * createSourceImage runs.
	 */
	private transient BarcodeCutMarkCreator creator = null;
	private Dimension updatedSize = null;
	private boolean rotate180 = false;
	private Zoom zoom = new Zoom(1.0);

	/**
	 * When message is null, an ID is generated from a stored machine property and the current
	 * date; the superclass receives null and the image is set afterwards.
	 */
	public BarcodeCutMark(Dimension size, boolean rotate180, double zoom, String message)
	{
		super(null);
		if (message == null)
			setBarcodeID(BarcodeCutMarkCreator.createBarcodeMessage("graphtecCutter"));
		else
			setBarcodeID(message);

		updatedSize = size;
		this.rotate180 = rotate180;
		this.zoom = new Zoom(zoom);

		creator = new BarcodeCutMarkCreator(getBarcodeID(), size, Color.BLACK, Color.WHITE,
				BarcodeCreator.BarcodeStandards.CODE39, HumanReadablePlacement.HRP_TOP);
		setISourceImage(createSourceImage(Resolution.getScreenResolution()));
	}

	/**
	 * Returns at most the first seven characters of the ID; for a generated ID whose machine part
	 * has seven digits, this is exactly that machine part, e.g. "1001234" from "1001234" followed
	 * by year, month and day characters.
	 */
	public String getBarcodeNumber()
	{
		String barCode = null;
		String message = getBarcodeID();
		int length = message.length();
		if (length < 7)
			barCode = message.substring(0, length);
		else
			barCode = message.substring(0, 7);
		return barCode;
	}

	public Dimension getSize()
	{
		return updatedSize;
	}

	/**
	 * Copies settings only; the creator and image are rebuilt from them rather than shared with
	 * other.
	 */
	public BarcodeCutMark(BarcodeCutMark other)
	{
		this(other.updatedSize, other.rotate180, other.zoom.getValue(), other.getBarcodeID());
	}

	/**
	 * The image argument is stored first, but regenerateImage then re-renders from the new creator
	 * at the current zoom and stores that result instead.
	 */
	public void updateData(ISourceImage image, BarcodeCutMarkCreator creator, Dimension size, boolean rotate180, double zoom,
			String message)
	{
		setISourceImage(image);
		this.message = message;
		this.creator = creator;
		updatedSize = size;
		this.rotate180 = rotate180;
		this.zoom = new Zoom(zoom);

		regenerateImage();
	}

	@Override
	public ISourceImage getPreviewImage(Resolution resolution, Rectangle area)
	{
		// Builds and caches a preview only when no image is stored; any stored image, including
		// one set by zoomChanged, is handed to the superclass.
		if (getISourceImage() == null)
		{
			ISourceImage sourceImage = createSourceImage(resolution);
			if (area != null && sourceImage != null)
			{
				sourceImage = new JAISourceImage(sourceImage, area);
			}
			if (sourceImage != null)
			{
				// The thresholded, transparency-wrapped image is what gets cached, so later calls
				// reach it through the superclass.
				ThresholdSourceImage thresholdImage = new ThresholdSourceImage(sourceImage, 0, 10);
				sourceImage = new TransparencySourceImage(thresholdImage);
				setISourceImage(sourceImage);
			}

			return sourceImage;
		}
		return super.getPreviewImage(resolution, area);
	}

	/**
	 * Unlike the preview, this renders anew at the requested resolution on every call and neither
	 * thresholds nor caches the result.
	 */
	public ISourceImage getPrintImage(Resolution resolution, Rectangle area)
	{
		ISourceImage image = createSourceImage(resolution);
		if (area != null && image != null)
		{
			image = new JAISourceImage(image, area);
		}
		return image;
	}

	public void zoomChanged(double zoom)
	{
		// Renders at the screen resolution multiplied by the zoom on both axes, e.g. zoom 2.0 asks
		// for twice the screen resolution.
		this.zoom = new Zoom(zoom);
		{
			Resolution res = Resolution.getScreenResolution();
			res = res.getScaledInstance(zoom, zoom);
			ISourceImage image = createSourceImage(res);

			setISourceImage(image);
		}
	}

	private void regenerateImage()
	{
		// A null zoom falls back to 1.0, which is plain screen resolution.
		double z = (zoom == null ? 1.0 : zoom.getValue());
		zoomChanged(z);
	}

	protected ISourceImage createSourceImage(Resolution resolution)
	{
		// The barcode is always drawn at a fixed 150 dpi and only then scaled, so its layout does
		// not depend on the target resolution.
		Resolution barcodeResolution = new Resolution(150.0, 150.0);
		BufferedImage image = creator.createBarcodeImage(barcodeResolution);

		if (rotate180)
		{
			// Rotate the created image by 180 degrees around its center
			int width = image.getWidth();
			int height = image.getHeight();

			// A copy of the original is made first because the rotated picture is drawn back into
			// image itself, which cannot serve as both source and target of one draw.
			BufferedImage rotated = new BufferedImage(width, height, image.getType());

			// Draw source
			Graphics g = rotated.getGraphics();
			g.drawImage(image, 0, 0, null);

			// get the basic transform for the graphics context
			Graphics2D g2 = image.createGraphics();
			AffineTransform transform = g2.getTransform();

			// set a new transform, with the rotation
			g2.setTransform(AffineTransform.getRotateInstance(Math.PI, width / 2., height / 2.));

			// draw the image we want
			g2.drawImage(rotated, 0, 0, width, height, null);

			// return the transform to the original and draw back!
			g2.setTransform(transform);
			g.drawImage(image, 0, 0, null);
			g2.dispose();
			g.dispose();

		}

		// convert to RGB and scale the image
		PlanarImage op = JAICreator.createScaleOp(JAICreator.convertToRGB(image, null), barcodeResolution, resolution,
				null, null);

		// The size is taken from the scaled result, so it reflects the target resolution rather
		// than the 150 dpi render.
		Dimension finalSize = new Dimension(op.getWidth(), op.getHeight());
		ImageDimension size = new ImageDimension(resolution, finalSize);

		return new JAISourceImage(op, size);
	}

	@Override
	public String toString()
	{
		return "GraphtecBarcode " + getBarcodeID();
	}

	public String getBarcodeID()
	{
		return message;
	}

	public void setBarcodeID(String id)
	{
		this.message = id;
	}

	/**
	 * Unlike getSize, which returns the requested size, this is the size the creator measured on
	 * its last successful render; it stays null until one has happened.
	 */
	public Dimension getUpdatedSize()
	{
		Dimension dim = null;
		if (creator != null)
		{
			dim = creator.getCalculatedSize();
		}
		return dim;
	}

}
