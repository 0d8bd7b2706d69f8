package onyx.core.cutfile;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import onyx.comm.MemoryPort;
import onyx.cutfile.CutAlignmentMethod;
import onyx.cutfile.CutRotation;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.ICutShape;
import onyx.cutter.ICutOption;
import onyx.cutter.ICutRegMark;
import onyx.cutter.OutputFormat;
import onyx.cutters.languages.DXFDevice;
import onyx.cutters.languages.DXFWriter;
import onyx.cutters.languages.xml.CutFileMultiCamXMLUtils;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.Resolution;

/**
 * A cut file: layers of cut paths, registration marks, cut options and the job details, all
 * coordinates and sizes in hundredths of a millimetre. Names are "" and the barcode is "" until
 * set.
 */
@Getter
@Setter
public class CutFile implements ICutFile
{
	private String jobName = "", fileName = "", mediaName = "", deviceName = "", applicationName = "";
	private String printerName = "", barcode = "", deviceInstance = "", layerSetting = "";
	/** The name of the cut job setting to use, null for the default. */
	private String cutJobSetting;
	private int width_mm, height_mm;
	private CutRotation rotation = CutRotation.ROTATE_0;
	private CutAlignmentMethod alignment = CutAlignmentMethod.FRONT_TRAILING;
	private double xScale = 1, yScale = 1, xGap, yGap;
	private int xCopies = 1, yCopies = 1;
	private boolean mirrorCut, settingsSaved;
	private double mediaWidth, bowingStart, bowingAmount;
	/**
	 * The Lombok getters return these live lists, so callers can add to them or remove from them
	 * directly.
	 */
	@Setter(lombok.AccessLevel.NONE)
	private final List<ICutLayer> layers = new ArrayList<ICutLayer>();
	@Setter(lombok.AccessLevel.NONE)
	private final List<ICutLayer> previewLayers = new ArrayList<ICutLayer>();
	@Setter(lombok.AccessLevel.NONE)
	private final List<ICutRegMark> registrationMarks = new ArrayList<ICutRegMark>();
	@Setter(lombok.AccessLevel.NONE)
	private final List<ICutOption> cutOptions = new ArrayList<ICutOption>();
	/** The weed border box, null when the file has none. */
	@Getter(lombok.AccessLevel.NONE)
	@Setter(lombok.AccessLevel.NONE)
	private Rectangle weedBorder;

	public void addLayer(ICutLayer layer)
	{
		layers.add(layer);
	}

	/**
	 * The layer objects are shared, not copied. Later edits to them also show in this file.
	 */
	public void addLayers(Collection<ICutLayer> layers)
	{
		this.layers.addAll(layers);
	}

	public boolean removeLayer(ICutLayer layer)
	{
		return layers.remove(layer);
	}

	public void removeAllLayers()
	{
		layers.clear();
	}

	/**
	 * index counts positions after the layer has been removed. A layer that was not in the list is
	 * simply inserted. An index outside 0 to size throws IndexOutOfBoundsException, and the layer
	 * has already been removed by then.
	 */
	public void setLayerIndex(ICutLayer layer, int index)
	{
		layers.remove(layer);
		layers.add(index, layer);
	}

	public void addPreviewLayer(ICutLayer layer)
	{
		previewLayers.add(layer);
	}

	public void addPreviewLayers(Collection<ICutLayer> layers)
	{
		previewLayers.addAll(layers);
	}

	public void addRegistrationMark(ICutRegMark mark)
	{
		registrationMarks.add(mark);
	}

	public void addRegistrationMarks(Collection<ICutRegMark> marks)
	{
		registrationMarks.addAll(marks);
	}

	public void addCutOption(ICutOption option)
	{
		cutOptions.add(option);
	}

	public void addCutOptions(Collection<ICutOption> options)
	{
		cutOptions.addAll(options);
	}

	public void addWeedLayer(int x, int y, int width, int height)
	{
		weedBorder = new Rectangle(x, y, width, height);
	}

	public boolean hasWeedBorder()
	{
		return weedBorder != null;
	}

	public boolean hasCutPaths()
	{
		for (ICutLayer layer : layers)
		{
			if (!layer.getPaths().isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the box around every path (curves by their outline, not their control points), with
	 *         the weed border when asked; an empty rectangle at 0,0 for a file without paths
	 */
	public Rectangle calculateBoundingBox(boolean addWeedBorder)
	{
		Rectangle box = null;
		for (ICutLayer layer : layers)
		{
			for (ICutPath path : layer.getPaths())
			{
				box = union(box, CutPath.getBounds(path));
			}
		}
		if (addWeedBorder && weedBorder != null)
		{
			box = union(box, weedBorder);
		}
		return box == null ? new Rectangle() : box;
	}

	private static Rectangle union(Rectangle box, Rectangle other)
	{
		// The first rectangle is copied, so the box returned never aliases weedBorder.
		// Rectangle.union always returns a new rectangle.
		return box == null ? new Rectangle(other) : box.union(other);
	}

	/**
	 * A copy with every path point, registration mark and the weed border transformed; it keeps the
	 * cut options, rotation and alignment, but not the job details (names, sizes, barcode).
	 */
	public ICutFile createTransformedCutFile(AffineTransform transform)
	{
		CutFile copy = new CutFile();
		copy.rotation = rotation;
		copy.alignment = alignment;
		// Cut options are shared with the copy. Layers and paths are rebuilt.
		copy.cutOptions.addAll(cutOptions);
		copy.layers.addAll(transform(layers, transform));
		copy.previewLayers.addAll(transform(previewLayers, transform));
		for (ICutRegMark mark : registrationMarks)
		{
			Point p = new Point();
			// Writing into a Point rounds each coordinate to the nearest whole hundredth.
			transform.transform(mark.getPoint(), p);
			copy.registrationMarks.add(new CutRegMark(p.x, p.y,
				mark instanceof CutRegMark ? ((CutRegMark) mark).getSource() : ""));
		}
		if (weedBorder != null)
		{
			// After a rotation this is the axis-aligned box around the turned rectangle. For
			// example, a 100 by 100 border turned 45° becomes about 142 by 142.
			copy.weedBorder = transform.createTransformedShape(weedBorder).getBounds();
		}
		return copy;
	}

	private static List<ICutLayer> transform(List<ICutLayer> layers, AffineTransform transform)
	{
		List<ICutLayer> result = new ArrayList<ICutLayer>();
		for (ICutLayer layer : layers)
		{
			CutLayer copy = new CutLayer(layer.getName(), layer.getCutLayerSettingName());
			for (ICutPath path : layer.getPaths())
			{
				copy.addPath(CutPath.createTransformedPath(path, transform));
			}
			result.add(copy);
		}
		return result;
	}

	/**
	 * @return a copy holding the paths and marks that meet the box
	 */
	public ICutFile cropToBox(Rectangle boundingBox)
	{
		// The identity transform gives an independent copy of the layers, so removing paths below
		// does not touch this file.
		CutFile copy = (CutFile) createTransformedCutFile(new AffineTransform());
		// A mark must lie inside the box. A path only has to overlap it, and is kept whole rather
		// than clipped.
		copy.registrationMarks.removeIf(m -> !boundingBox.contains(m.getPoint()));
		for (ICutLayer layer : copy.layers)
		{
			layer.getPaths().removeIf(p -> !boundingBox.intersects(CutPath.getBounds(p)));
		}
		return copy;
	}

	/**
	 * Adds the other file's layers and registration marks, shifted by (xShift, yShift).
	 */
	public void append(ICutFile toAppend, int xShift, int yShift)
	{
		// Only layers and registration marks are taken. The other file's cut options, preview
		// layers and weed border are not.
		ICutFile shifted = toAppend.createTransformedCutFile(AffineTransform.getTranslateInstance(xShift, yShift));
		layers.addAll(shifted.getLayers());
		registrationMarks.addAll(shifted.getRegistrationMarks());
	}

	public Collection<ICutShape> getShapes()
	{
		return shapes(layers, new AffineTransform());
	}

	/**
	 * The paths in device pixels, scaled by the file's x and y scale.
	 */
	public Collection<ICutShape> getTransformedShapes(Resolution deviceDPI)
	{
		// Same result as getTransformedShapesWithoutWeedBorder at device scale 1.
		return getTransformedShapesWithoutWeedBorder(deviceDPI, 1);
	}

	public Collection<ICutShape> getTransformedPreviewShapes(Resolution deviceDPI)
	{
		// Preview shapes use the device resolution only, without the file's x and y scale.
		return shapes(previewLayers, toDevice(deviceDPI, 1));
	}

	public Collection<ICutShape> getTransformedShapesWithoutWeedBorder(Resolution deviceDPI)
	{
		return getTransformedShapesWithoutWeedBorder(deviceDPI, 1);
	}

	public Collection<ICutShape> getTransformedShapesWithoutWeedBorder(Resolution deviceDPI, double deviceScale)
	{
		AffineTransform at = toDevice(deviceDPI, deviceScale);
		at.scale(xScale, yScale);
		return shapes(layers, at);
	}

	/**
	 * @return hundredths of a millimetre to device pixels, times the scale
	 */
	private static AffineTransform toDevice(Resolution dpi, double scale)
	{
		// There are 2540 hundredths of a millimetre in an inch, so dpi / 2540 gives pixels per
		// hundredth.
		return AffineTransform.getScaleInstance(dpi.getResX() / 2540 * scale, dpi.getResY() / 2540 * scale);
	}

	private static Collection<ICutShape> shapes(List<ICutLayer> layers, AffineTransform at)
	{
		List<ICutShape> shapes = new ArrayList<ICutShape>();
		// The shapes are new paths, so callers can change them without touching the file.
		for (ICutLayer layer : transform(layers, at))
		{
			shapes.addAll(layer.getPaths());
		}
		return shapes;
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Same as getFileName.
	 */
	public String getfileName()
	{
		return fileName;
	}

	public boolean isMirrorCut()
	{
		return mirrorCut;
	}

	/**
	 * Same as isMirrorCut.
	 */
	public boolean getMirrorCut()
	{
		return mirrorCut;
	}

	public boolean getSettingsSaved()
	{
		return settingsSaved;
	}

	/**
	 * Writes the file as cut-list XML (OutputFormat.XML) or as DXF in millimetres for a generic
	 * device (OutputFormat.DXF). The other formats need a writer that works through a cutter
	 * driver, so they are not saved here and false is returned.
	 */
	public boolean save(OutputFormat outputFormat, File destination)
	{
		// The output is built in memory first. The destination is written only when the whole
		// document has been produced.
		MemoryPort port = new MemoryPort();
		if (outputFormat == OutputFormat.DXF)
		{
			DXFWriter writer = new DXFWriter(null, port, DXFDevice.Generic);
			if (!writer.open(this))
			{
				return false;
			}
			writer.close();
		}
		else if (outputFormat != OutputFormat.XML || !CutFileMultiCamXMLUtils.writeMultiCamXML(this, port))
		{
			return false;
		}
		try
		{
			Files.write(destination.toPath(), port.getWriteBufferBytes());
			return true;
		}
		catch (IOException e)
		{
			ErrorLog.getInstance().logError("cannot write " + destination + ": " + e.getMessage());
			return false;
		}
	}
}
