/*
 * Serialises an ICutFile into MultiCam cut-list XML and streams it to an IPort; readXML hands the
 * reverse direction to CutFileXMLParser. writeMultiCamXML builds each section in a single
 * ByteString: the root attributes, the per-layer settings, the registration marks, then one
 * cut-path per path with its points and splines. After every section or segment the buffer is
 * written to the port and cleared, so only a small piece of text is held at once. Every coordinate
 * goes through a DecimalFormat with pattern 0, and an optional flag swaps X and Y on every mark,
 * point and spline. The port is closed at the end, and an IOException is logged and reported as
 * false.
 */
package onyx.cutters.languages.xml;

import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Collection;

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

public class CutFileMultiCamXMLUtils
{
	/**
	 * Starting capacity handed to the ByteString that collects each section before it is written
	 * to the port.
	 */
	private static final int MAX_BUFFER_SIZE = 2048;
	
	/**
	 * Write the given cut file to the XML system.
	 * @param cutFile	-- the definition of the cut
	 * @param port		-- the output location
	 * @return TRUE on success
	 */
	public static boolean writeMultiCamXML(ICutFile cutFile, IPort port)
	{
		// Uses the defaults: registration marks are typed "file" and coordinates are written
		// unswapped.
		return writeMultiCamXML( cutFile, port, false, false);
	}
		
	/**
	 * Write the given cut file to the XML system.
	 * @param cutFile			-- the definition of the cut
	 * @param port				-- the output location
	 * @param isRailReg			-- write registration marks as type "rail" instead of "file"
	 * @param swpXYCoordinates	-- swap the X and Y coordinates on output
	 * @return TRUE on success
	 */
	public static boolean writeMultiCamXML(ICutFile cutFile, IPort port, boolean isRailReg, boolean swpXYCoordinates)
	{
		try
		{
			// --------------------------------------------------------
			// Setup the decimal format
			// --------------------------------------------------------
			DecimalFormat decimal = new DecimalFormat();
			// Pattern "0" prints whole numbers with no grouping separator, so an x of 12345 is
			// written as "12345" and not "12,345".
			decimal.applyPattern( "0" );

			// --------------------------------------------------------
			// Remove extension from cutfilename
			// --------------------------------------------------------
			String cutFileName = cutFile.getFileName();
			
			// Only the last ".xml" is found, and the match is case sensitive: "job.xml" becomes
			// "job", while "job.XML" is left unchanged.
			int pos = cutFileName.lastIndexOf(".xml");
			
			if(pos >= 0)
			{
				cutFileName = cutFileName.substring(0,pos);
			}
			
			// This one buffer is reused for every section; each port.write is followed by clear,
			// so no text is sent twice.
			ByteString b = new ByteString(MAX_BUFFER_SIZE);
		
			// --------------------------------------------------------
			// XML header information
			// --------------------------------------------------------
			b.add( "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" );
			
			// --------------------------------------------------------
			// Cut-file header information
			// --------------------------------------------------------
			b.add("<cut-list"); // Open
			// The units attribute only declares hundredths of a millimetre; coordinates below are
			// written as the cut file holds them, with no conversion here.
			b.add(" units=\"hundredths_mm\"");
			b.add(" source=\"Creekside\"");
			b.add(" job=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getJobName().replace("~", "_")) + "\"" ); // '~' is written as '_'
			b.add(" width=\"" + cutFile.getWidth_mm() + "\"");
			b.add(" height=\"" + cutFile.getHeight_mm() + "\"");
			b.add(" device=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getDeviceName()) + "\"");
			b.add(" media=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getMediaName()) + "\"");
			
			// --------------------------------------------------------
			// Default setting, rotation, alignment, filename and settingssaved
			// --------------------------------------------------------
			if(cutFile.getCutJobSetting() != null)
			{
				// The defaultsetting attribute is left out entirely when the cut file has no job
				// setting.
				b.add(" defaultsetting=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getCutJobSetting()) + "\"");
			}
			// The numeric rotation value is turned into text before it goes through the same
			// sanitising as the other attributes.
			b.add(" rotation=\"" + CutFileZCCUtils.sanitizeXMLString(Integer.toString(cutFile.getRotation().getRotationValue())) + "\"");
			b.add(" alignment=\"" + CutFileZCCUtils.sanitizeXMLString(cutFile.getAlignment().getStorageValue()) + "\"");
			b.add(" filename=\"" + CutFileZCCUtils.sanitizeXMLString(cutFileName) + "\"");
			b.add(" settingssaved=\"" + CutFileZCCUtils.sanitizeXMLString(Boolean.toString(cutFile.getSettingsSaved())) + "\"");
			b.add(">\n"); // Close
			
			// The root start tag reaches the port before any layer is visited, so a failure later
			// leaves a partly written document behind.
			port.write(b);
			b.clear();
			
			// --------------------------------------------------------
			// Setup CUT Settings
			// --------------------------------------------------------
			for( ICutLayer iCutLayer : cutFile.getLayers() )
			{
				// Only layers that carry a setting name produce a layersetting element; the others
				// are skipped here but still have their paths written below.
				if (iCutLayer.getCutLayerSettingName() != null)
				{
					// A layer with no name yields the text null in the layer attribute, because
					// string concatenation renders a null reference that way.
					String settingLayerName = (iCutLayer.getName() != null) ? CutFileZCCUtils.sanitizeXMLString(iCutLayer.getName()) : null;
					b.add(getIndentString(1));
					b.add("<layersetting layer=\"" + settingLayerName + "\"" + " settingname=\"" + CutFileZCCUtils.sanitizeXMLString(iCutLayer.getCutLayerSettingName()) + "\"" + "/>\n");
				}				
			}
					
			port.write(b);
			b.clear();
			
			// --------------------------------------------------------
			// Set up Registration Marks
			// --------------------------------------------------------
			for( ICutRegMark iCutRegMark : cutFile.getRegistrationMarks() )
			{
				b.add(getIndentString(1));
				
				iCutRegMark.getType();

				// The type attribute depends only on isRailReg, so every mark in one file gets the
				// same type.
				String type = (isRailReg) ? "rail" : "file";
				
				// When swapping, the x attribute receives the mark's Y value and the y attribute
				// its X value.
				if(swpXYCoordinates) // Switch X with Y
				{
					b.add("<reg-mark type=\"" + type + "\" x="
					+ "\"" + decimal.format(iCutRegMark.getY()) + "\" y=" 
					+ "\"" + decimal.format(iCutRegMark.getX()) + "\"" +	"/>\n");
				}
				else // Normal
				{
					b.add("<reg-mark type=\"" + type + "\" x="
					+ "\"" + decimal.format(iCutRegMark.getX()) + "\" y=" 
					+ "\"" + decimal.format(iCutRegMark.getY()) + "\"" +	"/>\n");
				}
			}
			
			port.write(b);
			b.clear();
			
			
			// --------------------------------------------------------
			// Create the Paths for processing
			// --------------------------------------------------------		
			for( ICutLayer iCutLayer : cutFile.getLayers() )
			{
				// The layer name is sanitised once per layer and reused for every path in it.
				String layerName = (iCutLayer.getName() != null) ? CutFileZCCUtils.sanitizeXMLString(iCutLayer.getName()) : null;
				for( ICutPath cutPath : iCutLayer.getPaths() )
				{
					b.add(getIndentString(1));
					b.add("<cut-path layer=\"" + layerName + "\">\n");
					
					// The opening tag is flushed at once, so the segment elements written below
					// follow it on the port.
					port.write(b);
					b.clear();
				
					// Starts at (0,0), so a CLOSE that comes before any MOVE_TO writes a point at
					// the origin.
					Point previousEndPoint = new Point(); // Set when a MOVE_TO is encountered, use when we need to close a Path
					
					for( IPathSegment ps : cutPath.getPathSegments() )
					{
						switch( ps.getSegmentType() )
						{
							case MOVE_TO:	
								
								b.add( getIndentString( 2 ) );
								
								if(swpXYCoordinates) // Switch X with Y
								{
									b.add("<point x="
										+ "\"" + decimal.format(ps.getEndPoint().getY()) + "\" y=\"" + decimal.format(ps.getEndPoint().getX())+"\"" +	"/>\n");
								}
								else
								{
									b.add("<point x="
										+ "\"" + decimal.format(ps.getEndPoint().getX()) + "\" y=" 
										+ "\"" + decimal.format(ps.getEndPoint().getY()) + "\"" +	"/>\n");
								}
								
								// Store end point
								previousEndPoint = ps.getEndPoint();
								break;
								
							// Writes the same point element as MOVE_TO, but only MOVE_TO updates
							// previousEndPoint.
							case LINE_TO:
								
								b.add( getIndentString( 2 ) );
								
								if(swpXYCoordinates) // Switch X with Y
								{
									b.add("<point x=" + "\"" + decimal.format(ps.getEndPoint().getY()) + "\" y=\"" + decimal.format(ps.getEndPoint().getX())+"\"" +	"/>\n");
								}
								else
								{
									b.add("<point x=" + "\"" + decimal.format(ps.getEndPoint().getX()) + "\" y=" + "\"" + decimal.format(ps.getEndPoint().getY()) + "\"" +	"/>\n");
								}
								
								break;
								
							// Emits a final point back at the last MOVE_TO end point; for example,
							// move to (0,0), lines to (100,0) and (100,100), then close, writes
							// (0,0) again to finish the outline.
							case CLOSE:
								
								b.add( getIndentString( 2 ) );
								
								if(swpXYCoordinates) // Switch X with Y
								{
									b.add("<point x=" + "\"" + decimal.format(previousEndPoint.getY()) + "\" y=\"" + decimal.format(previousEndPoint.getX()) +"\"" +	"/>\n" );
								}
								else
								{
									b.add("<point x=" + "\"" + decimal.format(previousEndPoint.getX()) + "\" y=" + "\"" + decimal.format(previousEndPoint.getY()) + "\"" +	"/>\n" );
								}
								
								break;
								
							// A cubic becomes one spline element whose four points are, in order,
							// start, first control, second control and end, written as x0/y0
							// through x3/y3.
							case CUBIC_TO:
								
								b.add( getIndentString( 2 ) );
								
								Point start = ps.getStartPoint( );
								Point end = ps.getEndPoint( );
								Point startC = ps.getFirstControlPoint( );
								Point endC = ps.getSecondControlPoint( );
								
								// Switch X with Y
								if(swpXYCoordinates)
								{

									// Prepare spline entry
									b.add("<spline x0="
										+ "\"" + decimal.format(start.getY()) + "\" y0=" + "\"" + decimal.format(start.getX()) + "\"" 
										+ " x1=" + "\"" + decimal.format(startC.getY()) + "\" y1=" + "\"" + decimal.format(startC.getX()) + "\"" 
										+ " x2=" + "\"" + decimal.format(endC.getY()) + "\" y2=" + "\"" + decimal.format(endC.getX()) + "\"" 
										+ " x3=" + "\"" + decimal.format(end.getY()) + "\" y3=" + "\"" + decimal.format(end.getX()) + "\"" 
									+ "/>\n" );
								}
								else // Normal
								{
									// Prepare spline entry
									b.add("<spline x0="
										+ "\"" + decimal.format(start.getX()) + "\" y0=" + "\"" + decimal.format(start.getY()) + "\"" 
										+ " x1=" + "\"" + decimal.format(startC.getX()) + "\" y1=" + "\"" + decimal.format(startC.getY()) + "\"" 
										+ " x2=" + "\"" + decimal.format(endC.getX()) + "\" y2=" + "\"" + decimal.format(endC.getY()) + "\"" 
										+ " x3=" + "\"" + decimal.format(end.getX()) + "\" y3=" + "\"" + decimal.format(end.getY()) + "\"" 
									+ "/>\n" );
								}
								
								break;
								
							// Any other segment type writes nothing.
							default:
								
								break;
						}
						
						// Each segment is flushed on its own, so the buffer never holds more than
						// one element here.
						port.write(b);
						b.clear();
					}
					
					// This closing tag stays in the buffer and is sent together with the next
					// path's opening tag or with the footer.
					b.add(getIndentString(1));
					b.add("</cut-path>\n");
				}
			}
	
			
			// --------------------------------------------------------
			// Write Footer
			// --------------------------------------------------------
			b.add("</cut-list>\n");
			
			port.write(b);
			b.clear();
			
			// --------------------------------------------------------
			// Flush and close out the file
			// --------------------------------------------------------
			port.close();
		}
		catch (FileNotFoundException e)
		{
			// These two catches must come before the IOException one because both exception types
			// extend IOException; each logs the error and returns false once the finally block has
			// run.
			ErrorLog.getInstance().logError(CutFileXMLUtils.class + ": Could not find the file specified.");
			return false;
		}
		catch (UnsupportedEncodingException e)
		{
			ErrorLog.getInstance().logError(CutFileXMLUtils.class + ": Unsupported Encoding Error.");
			return false;
		}

		catch( IOException e )
		{
			// Any other I/O failure during a write or the close ends here and is reported as
			// false.
			ErrorLog.getInstance().logError( CutFileXMLUtils.class + ": I/O Error." );
			return false;
		}
		finally
		{
			// The port is closed on every way out; closing it again does nothing.
			try { port.close(); } catch( IOException e ) {}
		}
		
			
		// --------------------------------------------------------
		// Cleanup and return
		// --------------------------------------------------------	
		return true;
	}
	
	/**
	 * Sets up the tab indentations.
	 * 
	 * @param nIndent -- number of tab characters to print
	 */
	private static String getIndentString( int nIndent )
	{
		// Appends nIndent tab characters; zero or a negative count gives an empty string, and 2
		// gives two tabs.
		StringBuffer sb = new StringBuffer( "" );
		for( int ii = 0; ii < nIndent; ii++ )
		{
			sb.append( '\t' );
		}
		return sb.toString( );
	}
	
	/**
	 * Each call builds a fresh CutFileXMLParser bound to the given worker and returns whatever its
	 * parse produces.
	 */
	public static CutFile readXML(String xmlFile, Worker worker)
	{		
		CutFileXMLParser parser = new CutFileXMLParser(worker);
		return parser.parse(xmlFile);
	}
	
	/**
	 * Called to kill the application.
	 */
	public static void done()
	{
		// --------------------------------------------------------
		// First.. is the cut complete..
		// --------------------------------------------------------
		System.out.println( "CutComplete!" );


		// --------------------------------------------------------
		// Second... we need to finalize the application.
		// --------------------------------------------------------
		System.exit( 0 );
		return;
	}
}
