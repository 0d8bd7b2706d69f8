/*
 * Builds a CutFile from a cut-list XML file in one SAX pass. The cut-list element creates the
 * CutFile and sets its job attributes, and each cut-path element gathers point and spline elements
 * into a GeneralPath through the shared fields startPoint, currentPoint and points. The path is
 * filed under its layer when the element ends. At the end of cut-list every layer collected,
 * including ones named only by a layersetting, is added to the file. Any failure is logged and
 * gives null, while a cancel from the worker gives null without logging.
 */
package onyx.cutters.languages.xml;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import onyx.core.cutfile.CutFile;
import onyx.core.cutfile.CutLayer;
import onyx.core.cutfile.CutPath;
import onyx.core.cutfile.CutRegMark;
import onyx.cutfile.CutAlignmentMethod;
import onyx.cutfile.CutRotation;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.exceptions.CutFileParseCancelledException;
import onyx.framework.activeobject.Worker;
import onyx.framework.utils.ErrorLog;

/**
 * Reads the cut-list XML that CutFileMultiCamXMLUtils writes. In a cut-path the first point
 * moves, the others cut lines and a spline cuts a curve from the current point; a path whose last
 * point is its first is closed. One instance parses one file.
 */
public class CutFileXMLParser extends DefaultHandler
{
	/**
	 * Polled by checkTerminate at the start and end of every element.
	 */
	private final Worker worker;
	private CutFile cutFile;
	private final Map<String, String> layerSettings = new HashMap<String, String>();
	/**
	 * Keeps layers in the order each was first met, and that order is the order they are added to
	 * the CutFile.
	 */
	private final Map<String, CutLayer> layers = new LinkedHashMap<String, CutLayer>();
	private GeneralPath currentPath;
	private String currentLayer;
	private Point2D startPoint, currentPoint;
	/**
	 * Counts points and splines in the open cut-path, and a leading spline counts twice; closing a
	 * path needs more than one.
	 */
	private int points;

	/**
	 * @param worker asked on every element whether to stop; may be null
	 */
	public CutFileXMLParser(Worker worker)
	{
		this.worker = worker;
	}

	/**
	 * @return the cut file, or null when the file is missing, is no cut-list or the worker stopped
	 *         the parse
	 */
	public CutFile parse(String fileName)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Entities declared outside the parsed file are not loaded.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(new File(fileName), this);
			return cutFile;
		}
		catch (CutFileParseCancelledException e)
		{
			return null;
		}
		catch (Exception e)
		{
			// This also catches the NumberFormatException that number() or the width and height
			// parsing throws on a missing or non-integer value.
			ErrorLog.getInstance().logError(fileName + ": " + e);
			return null;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
	{
		checkTerminate();
		if (qName.equals("cut-list"))
		{
			cutFile = new CutFile();
			cutFile.setJobName(value(attrs, "job", ""));
			cutFile.setApplicationName(value(attrs, "source", ""));
			cutFile.setWidth_mm(Integer.parseInt(value(attrs, "width", "0")));
			cutFile.setHeight_mm(Integer.parseInt(value(attrs, "height", "0")));
			cutFile.setDeviceName(value(attrs, "device", ""));
			cutFile.setMediaName(value(attrs, "media", ""));
			cutFile.setCutJobSetting(attrs.getValue("defaultsetting"));
			cutFile.setFileName(value(attrs, "filename", ""));
			cutFile.setSettingsSaved(Boolean.parseBoolean(attrs.getValue("settingssaved")));
			String rotation = value(attrs, "rotation", "0");
			// Rotation is left unset when no CutRotation value matches the attribute, and the last
			// match wins.
			for (CutRotation r : CutRotation.values())
			{
				if (Integer.toString(r.getRotationValue()).equals(rotation))
				{
					cutFile.setRotation(r);
				}
			}
			String alignment = attrs.getValue("alignment");
			for (CutAlignmentMethod a : CutAlignmentMethod.values())
			{
				if (a.getStorageValue().equals(alignment))
				{
					cutFile.setAlignment(a);
				}
			}
		}
		else if (qName.equals("layersetting"))
		{
			// Maps a layer name to its setting name; a repeated layer replaces the earlier
			// setting.
			layerSettings.put(attrs.getValue("layer"), attrs.getValue("settingname"));
		}
		else if (qName.equals("reg-mark"))
		{
			cutFile.addRegistrationMark(new CutRegMark(number(attrs, "x"), number(attrs, "y"), value(attrs, "type", "")));
		}
		else if (qName.equals("cut-path"))
		{
			// Resets the path state, so points from one cut-path never join the next.
			currentPath = new GeneralPath();
			currentLayer = attrs.getValue("layer");
			startPoint = null;
			points = 0;
		}
		else if (qName.equals("point"))
		{
			lineOrMove(number(attrs, "x"), number(attrs, "y"));
		}
		else if (qName.equals("spline"))
		{
			// x0,y0 are read only when the spline opens the path; otherwise the curve starts at
			// the current point.
			if (startPoint == null)
			{
				lineOrMove(number(attrs, "x0"), number(attrs, "y0"));
			}
			currentPath.curveTo(number(attrs, "x1"), number(attrs, "y1"), number(attrs, "x2"), number(attrs, "y2"),
				number(attrs, "x3"), number(attrs, "y3"));
			currentPoint = new Point2D.Double(number(attrs, "x3"), number(attrs, "y3"));
			points++;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		checkTerminate();
		if (qName.equals("cut-path"))
		{
			// Closes the path when its last point equals its first. A lone spline from 0,0 back to
			// 0,0 gives points = 2 and is closed, while a single point (points = 1) is not.
			if (points > 1 && startPoint.equals(currentPoint))
			{
				currentPath.closePath();
			}
			layer(currentLayer).addPath(CutPath.createPath(currentPath));
		}
		else if (qName.equals("cut-list"))
		{
			// layers that have a setting but no paths
			for (String name : layerSettings.keySet())
			{
				// Creates layers that have a setting but no paths; these follow the layers with
				// paths.
				layer(name);
			}
			cutFile.addLayers(new ArrayList<ICutLayer>(layers.values()));
		}
	}

	private void checkTerminate() throws CutFileParseCancelledException
	{
		if (worker != null && worker.checkTerminate())
		{
			throw new CutFileParseCancelledException();
		}
	}

	private void lineOrMove(int x, int y)
	{
		if (startPoint == null)
		{
			currentPath.moveTo(x, y);
			startPoint = new Point2D.Double(x, y);
		}
		else
		{
			currentPath.lineTo(x, y);
		}
		currentPoint = new Point2D.Double(x, y);
		points++;
	}

	private CutLayer layer(String name)
	{
		// The first use of a name creates the layer with its setting name, which is null when no
		// layersetting named it.
		return layers.computeIfAbsent(name, n -> new CutLayer(n, layerSettings.get(n)));
	}

	private static String value(Attributes attrs, String name, String def)
	{
		String value = attrs.getValue(name);
		return value == null ? def : value;
	}

	private static int number(Attributes attrs, String name)
	{
		// A missing attribute makes parseInt throw NumberFormatException, which ends the parse.
		return Integer.parseInt(attrs.getValue(name));
	}
}
