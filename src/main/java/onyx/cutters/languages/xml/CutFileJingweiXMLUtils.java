/*
 * Turns a cut file's job details, layer paths and registration marks into an XML cut job and
 * streams it to a port. It also offers a thin entry point for reading XML back through a parser,
 * plus a completion hook that ends the process. Both writer families build the same structure: a
 * header block, then a paths block with one contour per path of every layer, then a marks block,
 * then the closing root tag. Coordinates come in hundredths of a millimetre and are written as
 * millimetres with three decimals, with X and Y optionally swapped. A running current point
 * carries the end of each line or curve into the next line, across paths and layers.
 */
package onyx.cutters.languages.xml;

import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import onyx.comm.IPort;
import onyx.core.cutfile.CutFile;
import onyx.core.cutfile.xml.CutFileXMLUtils;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;
import onyx.cutter.ICutRegMark;
import onyx.framework.activeobject.Worker;
import onyx.framework.utils.ByteString;
import onyx.framework.utils.ErrorLog;
import onyx.cutters.languages.zcc.CutFileZCCUtils;

/**
 * CutFileJingweiXMLUtils
 * 
 * Static utility methods for importing and exporting XML cut files. 
 * 
 */
public class CutFileJingweiXMLUtils
{
	/**
	 * Passed to the constructor of every ByteString the writers create. The writers flush the
	 * buffer to the port after the header, after each contour opening, after each segment and
	 * after the marks block.
	 */
	private final static int MAX_BUFFER_SIZE = 2048;
	
  public static boolean writeJingweiXML(ICutFile cutFile, IPort port)
  {
      // Uses defaults of no start border and no axis swap, then goes through the overload that
      // fills in the default software name and tag prefix.
      return writeJingweiXML(cutFile, port, false, false);
  }
  
  /**
   * Write the XML covered in the ICutFile cutFile to the outputPort.
   * 
   * @param cutFile
   * @param outputPort
   * @return true if export succeeded, false otherwise
   */
  public static boolean writeJingweiXML(ICutFile cutFile, IPort outputPort, boolean addStartBorder, boolean swapInputOutputAxis)
  {
      // Fills in the software name and the root-tag prefix, so the full writer below emits its
      // default root element.
      return writeJingweiXML(cutFile, outputPort, addStartBorder, swapInputOutputAxis, "Jingwei", "jingwei");
  }

  /**
   * prefix names the root element and softwareName fills the software element as given, without
   * sanitizing. The axis flag decides, for every point and mark, whether input Y is written as
   * output X.
   */
  public static boolean writeJingweiXML(ICutFile cutFile, IPort outputPort, boolean addStartBorder, boolean swapInputOutputAxis, 
			String softwareName, String prefix)
  {
    try
    {
			// For example, prefix "acme" gives "<acme_cut_job>" here and "</acme_cut_job>" as the
			// final line.
			String startTag = String.format("<%s_cut_job>\n", prefix);
			String endTag = String.format("</%s_cut_job>\n", prefix);
			
      // units are mm / 100
      DecimalFormat df = new DecimalFormat();
      // The pattern always gives three fraction digits and at least one integer digit, so 0.5
      // becomes "0.500" and 123.4567 becomes "123.457". The decimal separator follows the default
      // locale, because no symbols are set.
      df.applyPattern("0.000");
			
			String plotOutputFileName = cutFile.getFileName();
			
			// the eStudio writes out a current point which gets used on the next path.
			double currentPointX = 0.0;
			// This point starts at the origin and is never reset between paths or layers. A path
			// whose first drawing segment is a line therefore starts at wherever the previous path
			// ended.
			double currentPointY = 0.0;
			
			int indexOfXMLSuffix;
			indexOfXMLSuffix = plotOutputFileName.lastIndexOf(".xml");
			if (indexOfXMLSuffix >= 0)
			{
				plotOutputFileName = plotOutputFileName.substring(0, indexOfXMLSuffix);
			}
			indexOfXMLSuffix = plotOutputFileName.lastIndexOf(".Printing");
			if (indexOfXMLSuffix >= 0)
			{
				plotOutputFileName = plotOutputFileName.substring(0, indexOfXMLSuffix);
			}

      ByteString byteString = new ByteString(MAX_BUFFER_SIZE);
			byteString.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
      byteString.add(startTag);
      byteString.add(getIndentString(1));
      // The job name and media name go through the sanitizer before being placed inside quoted
      // attributes, so their text cannot break the attribute quoting.
      byteString.add("<job id=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getJobName()) +
              "\" unit=\"mm\">\n");
      byteString.add(getIndentString(2));
      byteString.add("<software name=\"" + softwareName + "\" " +
          "version=\"1.0\"/>\n");
  	  byteString.add(getIndentString(2));
  	  byteString.add("<media name=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getMediaName()) + "\"/>\n");
      byteString.add(getIndentString(2));
      // The dimensions skip the DecimalFormat and use Java's default double-to-string conversion,
      // so a width of 21000 is written as "210.0" rather than "210.000".
      byteString.add("<dimensions unit=\"mm\" width=\"" + (cutFile.getWidth_mm()/100.0) +
              "\" height=\"" + (cutFile.getHeight_mm()/100.0) + "\"/>\n");
      byteString.add(getIndentString(1));
      byteString.add("</job>");
      byteString.add("\n");
      // Sends the header to the port, then empties the buffer so the same ByteString can be reused
      // for the paths block.
      outputPort.write(byteString);
      byteString.clear();
      byteString.add(getIndentString(1));
      // The paths opening tag stays in the buffer and leaves with the first contour opening. If
      // there are no paths, it leaves with the marks block.
      byteString.add("<paths>\n");
      // traverse all the paths on the file, converting layer data into contours
      for (ICutLayer cutLayer : cutFile.getLayers())
      {
        String settingName = cutLayer.getCutLayerSettingName();
				String layerName = cutLayer.getName();
				String contourName;
				// The contour name is the layer's sanitized setting name, or "Default" when there
				// is none. The tool attribute is always the sanitized layer name.
				if (settingName != null)
				{
					contourName = CutFileZCCUtils.sanitizeXMLString(settingName);
				}
				else
				{
					contourName = "Default";
				}
        // loop over the paths here
        for (ICutPath cutPath : cutLayer.getPaths())
        {
          byteString.add(getIndentString(2));
          byteString.add("<contour name=\"" + contourName + "\" " +
                  "tool=\"" + CutFileZCCUtils.sanitizeXMLString(layerName) + "\">\n");

          // Flushing here makes the segment loop start with an empty buffer, so each segment's
          // text is sent on its own.
          outputPort.write(byteString);
          byteString.clear();
					
          // let's draw the path, starting with the moveTo's
          for (IPathSegment cutPathSegment : cutPath.getPathSegments())
          {
	          // Segment types not listed below add no text, but the flush after the switch still
	          // runs for them.
	          switch (cutPathSegment.getSegmentType())
	          {
              case MOVE_TO:
                // now move here
                // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
                if (swapInputOutputAxis)
                {
                  // A move adds no text and only relocates the current point. With swapping on, an
                  // end point of (1000, 2500) sets the current point to (25.0, 10.0).
                  currentPointX = cutPathSegment.getEndPoint().getY() / 100.0;
                  currentPointY = cutPathSegment.getEndPoint().getX() / 100.0;
                }
                else
                {
                  currentPointX = cutPathSegment.getEndPoint().getX() / 100.0;
                  currentPointY = cutPathSegment.getEndPoint().getY() / 100.0;
                }
                break;

              case LINE_TO:
              // A close is written exactly like a line, from the current point to the segment's
              // end point. For example, current (0, 0) and end (500, 1500) give x1 "0.000", y1
              // "0.000", x2 "5.000", y2 "15.000".
              case CLOSE:
                // now move here
                double currentLineToX, currentLineToY;
                // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
                if (swapInputOutputAxis)
                {
                  currentLineToX = cutPathSegment.getEndPoint().getY() / 100.0;
                  currentLineToY = cutPathSegment.getEndPoint().getX() / 100.0;
                }
                else
                {
                  currentLineToX = cutPathSegment.getEndPoint().getX() / 100.0;
                  currentLineToY = cutPathSegment.getEndPoint().getY() / 100.0;
                }

								byteString.add(getIndentString(3));
                byteString.add("<shape type=\"line\" " +
                        "x1=\"" + df.format(currentPointX) + "\" " +
                        "y1=\"" + df.format(currentPointY) + "\" " +
                        "x2=\"" + df.format(currentLineToX) + "\" " +
                        "y2=\"" + df.format(currentLineToY) + "\"/>\n");
                // The next line starts where this one ended, so consecutive line segments chain
                // without gaps.
                currentPointX = currentLineToX;
                currentPointY = currentLineToY;
                break;

              case CUBIC_TO:
								byteString.add(getIndentString(3));
                // A curve takes its start from the segment itself, not from the running current
                // point. Only its end point is carried forward.
                Point startPoint = cutPathSegment.getStartPoint();
                Point endPoint = cutPathSegment.getEndPoint();
                Point cp1 = cutPathSegment.getFirstControlPoint();
                Point cp2 = cutPathSegment.getSecondControlPoint();
                // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
                double startX, startY, endX, endY, cp1X, cp1Y, cp2X, cp2Y;
                if (swapInputOutputAxis)
                {
                  startX = startPoint.getY() / 100.0;
                  startY = startPoint.getX() / 100.0;
                  endX = endPoint.getY() / 100.0;
                  endY = endPoint.getX() / 100.0;
                  cp1X = cp1.getY() / 100.0;
                  cp1Y = cp1.getX() / 100.0;
                  cp2X = cp2.getY() / 100.0;
                  cp2Y = cp2.getX() / 100.0;
                }
                else
                {
                  startX = startPoint.getX() / 100.0;
                  startY = startPoint.getY() / 100.0;
                  endX = endPoint.getX() / 100.0;
                  endY = endPoint.getY() / 100.0;
                  cp1X = cp1.getX() / 100.0;
                  cp1Y = cp1.getY() / 100.0;
                  cp2X = cp2.getX() / 100.0;
                  cp2Y = cp2.getY() / 100.0;
                }
                // x1/y1 hold the start, x2/y2 the end, cx1/cy1 the first control point and cx2/cy2
                // the second, all scaled and swapped the same way.
                byteString.add("<shape type=\"curve\" " +
                        "x1=\"" + df.format(startX) + "\" " +
                        "y1=\"" + df.format(startY) + "\" " +
                        "x2=\"" + df.format(endX) + "\" " +
                        "y2=\"" + df.format(endY) + "\" " +
                        "cx1=\"" + df.format(cp1X) + "\" " +
                        "cy1=\"" + df.format(cp1Y) + "\" " +
                        "cx2=\"" + df.format(cp2X) + "\" " +
                        "cy2=\"" + df.format(cp2Y) + "\"/>\n");
                currentPointX = endX;
                currentPointY = endY;
                break;
            }

            // Each segment's text is sent to the port right away and the buffer is cleared for the
            // next one.
            outputPort.write(byteString);
            byteString.clear();
          }

  	      byteString.add(getIndentString(2));
          // The closing contour tag stays buffered and is sent with the next contour opening or
          // with the marks block.
          byteString.add("</contour>\n");
        }
      }
      byteString.add(getIndentString(1));
      byteString.add("</paths>\n");

      // loop over the reg marks, outputting each one.
      long registrationMarkCount = cutFile.getRegistrationMarks().size();
      byteString.add(getIndentString(1));
      // The count attribute equals the number of position elements that follow. The size and dot
      // type are fixed for every job.
      byteString.add("<marks unit=\"mm\" size=\"6.35\" type=\"dot\" count=\"" + registrationMarkCount + "\">\n");

      for (ICutRegMark cutRegMark : cutFile.getRegistrationMarks())
      {
        byteString.add(getIndentString(2));
        // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
        if (swapInputOutputAxis)
        {
          // Swapping applies to marks as well, so a mark at (300, 700) is written as x "7.000", y
          // "3.000".
          byteString.add("<position x=\"" + df.format(cutRegMark.getY() / 100.0) +
                  "\" y=\"" + df.format(cutRegMark.getX() / 100.0) + "\"/>\n");
        }
        else
        {
          byteString.add("<position x=\"" + df.format(cutRegMark.getX() / 100.0) +
                  "\" y=\"" + df.format(cutRegMark.getY() / 100.0) + "\"/>\n");
        }
      }
      byteString.add(getIndentString(1));
      byteString.add("</marks>\n");
      // The paths closing tag, the last contour's closing tag and all mark positions leave the
      // buffer in this single write.
      outputPort.write(byteString);
      byteString.clear();

			// end it.
      byteString.add(endTag);
      outputPort.write(byteString);
      byteString.clear();

      // Reached only when every write succeeded, after the closing root tag has been sent.
      outputPort.close();
    }
    catch (FileNotFoundException e)
    {
      // Both exceptions caught here are subclasses of IOException, so they must be caught before
      // the general handler. Every handler logs a message and returns false without reaching the
      // close call.
      ErrorLog.getInstance().logError(CutFileXMLUtils.class +
              ": Could not find the file specified.");
      return false;
    }
    catch (UnsupportedEncodingException e)
    {
      ErrorLog.getInstance().logError(CutFileXMLUtils.class +
              ": Unsupported Encoding Error.");
      return false;
    }
    catch (IOException e)
    {
      ErrorLog.getInstance().logError(CutFileXMLUtils.class +
              ": I/O Error.");
      return false;
    }

    // success
    return true;
  }
	
  /**
   * Write the XML covered in the ICutFile cutFile to the outputPort for iECHO parser.
   * 
   * @param cutFile
   * @param outputPort
   * @return true if export succeeded, false otherwise
   */
  public static boolean writeiECHOXML(ICutFile cutFile, IPort outputPort)
  {
      // Uses defaults of no start border and no axis swap.
      return writeiECHOXML(cutFile, outputPort, false, false);
  }
  
  /**
   * Write the XML covered in the ICutFile cutFile to the outputPort for iECHO parser.
   * 
   * @param cutFile
   * @param outputPort
   * @return true if export succeeded, false otherwise
   */
  public static boolean writeiECHOXML(ICutFile cutFile, IPort outputPort, boolean addStartBorder, boolean swapInputOutputAxis)
  {
    // Builds the same header, marks and tail as the first writer, but names contours differently
    // and reads a different segment list.
    try
    {
      // units are mm / 100
      DecimalFormat df = new DecimalFormat();
      df.applyPattern("0.000");
			
			String plotOutputFileName = cutFile.getFileName();
			
			// the eStudio writes out a current point which gets used on the next path.
			double currentPointX = 0.0;
			double currentPointY = 0.0;
			
			int indexOfXMLSuffix;
			indexOfXMLSuffix = plotOutputFileName.lastIndexOf(".xml");
			if (indexOfXMLSuffix >= 0)
			{
				plotOutputFileName = plotOutputFileName.substring(0, indexOfXMLSuffix);
			}
			indexOfXMLSuffix = plotOutputFileName.lastIndexOf(".Printing");
			if (indexOfXMLSuffix >= 0)
			{
				plotOutputFileName = plotOutputFileName.substring(0, indexOfXMLSuffix);
			}

      ByteString byteString = new ByteString(MAX_BUFFER_SIZE);
			byteString.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
      // The root tag and software name are fixed here and match what the first writer emits
      // through its default overload.
      byteString.add("<jingwei_cut_job>\n");
      byteString.add(getIndentString(1));
      byteString.add("<job id=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getJobName()) +
              "\" unit=\"mm\">\n");
      byteString.add(getIndentString(2));
      byteString.add("<software name=\"Jingwei\" " +
          "version=\"1.0\"/>\n");
  	  byteString.add(getIndentString(2));
  	  byteString.add("<media name=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getMediaName()) + "\"/>\n");
      byteString.add(getIndentString(2));
      byteString.add("<dimensions unit=\"mm\" width=\"" + (cutFile.getWidth_mm()/100.0) +
              "\" height=\"" + (cutFile.getHeight_mm()/100.0) + "\"/>\n");
      byteString.add(getIndentString(1));
      byteString.add("</job>");
      byteString.add("\n");
      outputPort.write(byteString);
      byteString.clear();
      byteString.add(getIndentString(1));
      byteString.add("<paths>\n");
      // traverse all the paths on the file, converting layer data into contours
      for (ICutLayer cutLayer : cutFile.getLayers())
      {
				String layerName = cutLayer.getName();
				// The contour name is the whole layer name. The tool is the text after the first
				// underscore, so "3_Kiss" gives tool "Kiss". A name without an underscore gives
				// index -1 + 1 = 0, so "Cut" is used whole as the tool.
				String contourName = layerName;
				String contourTool =layerName.substring(layerName.indexOf("_") + 1, contourName.length());
				if (contourTool != null)
				{
					contourTool = CutFileZCCUtils.sanitizeXMLString(contourTool);
				}
				else
				{
					contourTool = "Default";
				}
        // loop over the paths here
        for (ICutPath cutPath : cutLayer.getPaths())
        {
          byteString.add(getIndentString(2));
          // The layer name is sanitized here at each contour, while the tool text was sanitized
          // once per layer above.
          byteString.add("<contour name=\"" + CutFileZCCUtils.sanitizeXMLString(contourName) + "\" " +
                  "tool=\"" + contourTool + "\">\n");

          outputPort.write(byteString);
          byteString.clear();
					
          // let's draw the path, starting with the moveTo's
          for (IPathSegment cutPathSegment : cutPath.getPathSegmentsFlattened())
          {
	          // Segments come from getPathSegmentsFlattened instead of getPathSegments. The switch
	          // then handles the same four types the same way as the first writer.
	          switch (cutPathSegment.getSegmentType())
	          {
              case MOVE_TO:
                // now move here
                // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
                if (swapInputOutputAxis)
                {
                  // As in the first writer, a move only relocates the shared current point and
                  // adds no text.
                  currentPointX = cutPathSegment.getEndPoint().getY() / 100.0;
                  currentPointY = cutPathSegment.getEndPoint().getX() / 100.0;
                }
                else
                {
                  currentPointX = cutPathSegment.getEndPoint().getX() / 100.0;
                  currentPointY = cutPathSegment.getEndPoint().getY() / 100.0;
                }
                break;

              case LINE_TO:
              case CLOSE:
                // now move here
                double currentLineToX, currentLineToY;
                // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
                if (swapInputOutputAxis)
                {
                  currentLineToX = cutPathSegment.getEndPoint().getY() / 100.0;
                  currentLineToY = cutPathSegment.getEndPoint().getX() / 100.0;
                }
                else
                {
                  currentLineToX = cutPathSegment.getEndPoint().getX() / 100.0;
                  currentLineToY = cutPathSegment.getEndPoint().getY() / 100.0;
                }

								byteString.add(getIndentString(3));
                byteString.add("<shape type=\"line\" " +
                        "x1=\"" + df.format(currentPointX) + "\" " +
                        "y1=\"" + df.format(currentPointY) + "\" " +
                        "x2=\"" + df.format(currentLineToX) + "\" " +
                        "y2=\"" + df.format(currentLineToY) + "\"/>\n");
                // The next line chains from this end point, across paths and layers alike.
                currentPointX = currentLineToX;
                currentPointY = currentLineToY;
                break;

              case CUBIC_TO:
								byteString.add(getIndentString(3));
                // A curve uses its own start point. The running point only picks up the curve's
                // end.
                Point startPoint = cutPathSegment.getStartPoint();
                Point endPoint = cutPathSegment.getEndPoint();
                Point cp1 = cutPathSegment.getFirstControlPoint();
                Point cp2 = cutPathSegment.getSecondControlPoint();
                // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
                double startX, startY, endX, endY, cp1X, cp1Y, cp2X, cp2Y;
                if (swapInputOutputAxis)
                {
                  startX = startPoint.getY() / 100.0;
                  startY = startPoint.getX() / 100.0;
                  endX = endPoint.getY() / 100.0;
                  endY = endPoint.getX() / 100.0;
                  cp1X = cp1.getY() / 100.0;
                  cp1Y = cp1.getX() / 100.0;
                  cp2X = cp2.getY() / 100.0;
                  cp2Y = cp2.getX() / 100.0;
                }
                else
                {
                  startX = startPoint.getX() / 100.0;
                  startY = startPoint.getY() / 100.0;
                  endX = endPoint.getX() / 100.0;
                  endY = endPoint.getY() / 100.0;
                  cp1X = cp1.getX() / 100.0;
                  cp1Y = cp1.getY() / 100.0;
                  cp2X = cp2.getX() / 100.0;
                  cp2Y = cp2.getY() / 100.0;
                }
                byteString.add("<shape type=\"curve\" " +
                        "x1=\"" + df.format(startX) + "\" " +
                        "y1=\"" + df.format(startY) + "\" " +
                        "x2=\"" + df.format(endX) + "\" " +
                        "y2=\"" + df.format(endY) + "\" " +
                        "cx1=\"" + df.format(cp1X) + "\" " +
                        "cy1=\"" + df.format(cp1Y) + "\" " +
                        "cx2=\"" + df.format(cp2X) + "\" " +
                        "cy2=\"" + df.format(cp2Y) + "\"/>\n");
                currentPointX = endX;
                currentPointY = endY;
                break;
            }

            // Flushes each segment's text as soon as it is built.
            outputPort.write(byteString);
            byteString.clear();
          }

  	      byteString.add(getIndentString(2));
          // Stays buffered until the next contour opening or the marks flush.
          byteString.add("</contour>\n");
        }
      }
      byteString.add(getIndentString(1));
      byteString.add("</paths>\n");

      // loop over the reg marks, outputting each one.
      long registrationMarkCount = cutFile.getRegistrationMarks().size();
      byteString.add(getIndentString(1));
      // The count attribute matches the number of position elements written below.
      byteString.add("<marks unit=\"mm\" size=\"6.35\" type=\"dot\" count=\"" + registrationMarkCount + "\">\n");

      for (ICutRegMark cutRegMark : cutFile.getRegistrationMarks())
      {
        byteString.add(getIndentString(2));
        // the xml control file is in swap XY restore mode (read X becomes Write Y and vice versa)
        if (swapInputOutputAxis)
        {
          byteString.add("<position x=\"" + df.format(cutRegMark.getY() / 100.0) +
                  "\" y=\"" + df.format(cutRegMark.getX() / 100.0) + "\"/>\n");
        }
        else
        {
          byteString.add("<position x=\"" + df.format(cutRegMark.getX() / 100.0) +
                  "\" y=\"" + df.format(cutRegMark.getY() / 100.0) + "\"/>\n");
        }
      }
      byteString.add(getIndentString(1));
      byteString.add("</marks>\n");
      // The paths closing tag and all mark positions are sent together here.
      outputPort.write(byteString);
      byteString.clear();

      // end it.
      byteString.add("</jingwei_cut_job>\n");
      // The fixed closing root tag matches the opening tag written in the header.
      outputPort.write(byteString);
      byteString.clear();

      // Closes the port only after the closing tag. Exceptions skip this line and return false
      // after logging.
      outputPort.close();
    }
    catch (FileNotFoundException e)
    {
      // The two specific exceptions are caught before the IOException handler they inherit from.
      // Each handler logs and returns false.
      ErrorLog.getInstance().logError(CutFileXMLUtils.class +
              ": Could not find the file specified.");
      return false;
    }
    catch (UnsupportedEncodingException e)
    {
      ErrorLog.getInstance().logError(CutFileXMLUtils.class +
              ": Unsupported Encoding Error.");
      return false;
    }
    catch (IOException e)
    {
      ErrorLog.getInstance().logError(CutFileXMLUtils.class +
              ": I/O Error.");
      return false;
    }

    // success
    return true;
  }
	
	/**
	 * Returns numTabs tab characters for indenting nested elements: 3 gives three tabs, and zero
	 * or a negative count gives an empty string.
	 */
	private static String getIndentString(int numTabs)
	{
		StringBuffer sb = new StringBuffer("");
		for (int index = 0; index < numTabs; index++)
		{
			sb.append('\t');

		}
		return sb.toString();
	}

  public static CutFile readXML(String fileName, Worker worker)
  {
    // Reading goes entirely through CutFileXMLParser, built with the caller's worker. This method
    // returns whatever the parser's parse call produces for the named file.
    CutFileXMLParser parser = new CutFileXMLParser(worker);
    return parser.parse(fileName);
  }

  public static void done()
  {
    // Prints a completion line to standard output and then ends the whole JVM with status 0, so
    // nothing after a call to this method runs.
    System.out.println("CutComplete!");
    System.exit(0);
  }
	
}
