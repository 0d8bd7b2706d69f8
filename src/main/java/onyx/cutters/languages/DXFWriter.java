/*
 * Writes a cut job to the port as DXF text. open emits the HEADER, TABLES, BLOCKS and ENTITIES
 * sections, then EOF. TABLES includes one LAYER record per cut layer, and ENTITIES holds the
 * registration marks followed by the cut paths. Every coordinate is divided by outputScale,
 * optionally has X and Y swapped, and is formatted to four decimals. The text is built in
 * ByteString buffers that are written to the port and cleared section by section or entity by
 * entity. Each helper logs its own I/O failure and returns false, which makes open return false.
 */
package onyx.cutters.languages;

import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;

import lombok.SneakyThrows;
import onyx.comm.IPort;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;
import onyx.cutter.ICutRegMark;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;
import onyx.framework.utils.ByteString;
import onyx.framework.utils.ErrorLog;
import onyx.cutters.languages.zcc.CutFileZCCUtils;

public class DXFWriter extends AbstractWriter
{
	/**
	 * Divisor applied to every mark and path coordinate before formatting; with the default 100.0,
	 * a source value of 250 becomes 2.5 and is written as "2.5000".
	 */
	private double outputScale;
	/**
	 * When true, each X written comes from the source Y and each Y from the source X, for marks,
	 * lines and splines alike.
	 */
	private boolean flipXY;
	/**
	 * Chooses how registration marks are drawn and which layer they go on; Protek also switches
	 * the path loop to unflattened segments.
	 */
	private DXFDevice device;
	
	/**
	 * Value passed to every ByteString constructor in this class.
	 */
	private static final int MAX_BUFFER_SIZE = 2048;
	
	/**
	 * Defaults to a scale of 100.0 with no axis swap.
	 */
	public DXFWriter(ICutterDriver cutterDriver, IPort port, DXFDevice device)
	{
		this(cutterDriver, port, 100.0, false, device);
	}
	
	/**
	 * The swapXY argument is kept in flipXY and read on every coordinate write.
	 */
	public DXFWriter(ICutterDriver cutterDriver, IPort port, double outputScale, boolean swapXY, DXFDevice device)
	{
		super(cutterDriver, port);
		this.outputScale = outputScale;
		flipXY = swapXY;
		this.device = device;
	}
	
	/**
	 * Produces the whole DXF output in one call and returns true only once EOF has been written.
	 * It returns false after logging a caught port exception, or when a section helper returns
	 * false. The port is opened here but closed only by close(), never on a failure path.
	 */
	public boolean open(ICutFile file)
	{
		try
		{
			getPort().open();
			ByteString sb = new ByteString(MAX_BUFFER_SIZE);
			// Entity handle counter, formatted as lowercase hex with no prefix: the first entity
			// gets "100", then "101", and 0x10a becomes "10a". Every mark SPLINE, HATCH, CIRCLE,
			// LINE and cutting SPLINE takes one.
			int handle = 0x100;

			ByteString regLayer = new ByteString(MAX_BUFFER_SIZE);
			if(device == DXFDevice.Protek)
				regLayer.add("REGISTRI");
			else
				regLayer.add("MARKER_REFERENCE");
			
			// Locale.US keeps '.' as the decimal separator whatever the default locale is. Pattern
			// "0.0000" always prints four decimals and at least one integer digit: 2.5 gives
			// "2.5000", 0.05 gives "0.0500" and -3 gives "-3.0000".
			DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
			formatter.applyPattern("0.0000");
			
			/* Begin writing the DXF file */
			
			/* Comment line holding the job name */
			sb.add("999\n");
			// This comment stays in sb while the next three sections go straight to the port, so
			// in the output it appears after BLOCKS, just ahead of the ENTITIES header.
			sb.add(CutFileZCCUtils.sanitizeXMLString(file.getJobName()) + '\n');
			
			// These sections must come before ENTITIES. Each call writes straight to the port,
			// bypassing sb, and has logged its failure when it returns false.
			if(!DXFWriter.writeHeader(this.getPort()) || !this.writeTables(this.getPort(), file) || !DXFWriter.writeBlock(this.getPort()))
				return false;
			
			/* BEGIN ENTITIES SECTION */
			sb.add("  0\n" + "SECTION\n" + "  2\n" + "ENTITIES\n");			
			getPort().write(sb);
			sb.clear();
			
			// Trotec and AXYZ draw each mark as a closed 13-point SPLINE, and Trotec also adds a
			// solid HATCH over the same boundary. Every other device, Protek included, gets a
			// CIRCLE.
			if(device == DXFDevice.Trotec || device == DXFDevice.AXYZ)
			{
				for(ICutRegMark regMark: file.getRegistrationMarks())
				{
					String handleStr = String.format("%x", handle++);
					
					// Only the mark centre is scaled; the ±3.0 offsets below are added afterwards,
					// so the drawn shape has the same size in output units for any outputScale.
					// For a mark at (300, 600) with scale 100 and no swap, markX is 3.0 and markY
					// is 6.0. The first point prints "2.7"… no: it prints X "0.0000" and Y
					// "6.0000", and the fourth prints "3.0000" and "9.0000".
					double markX = flipXY ? (regMark.getY() / outputScale) : (regMark.getX() / outputScale);
					double markY = flipXY ? (regMark.getX() / outputScale) : (regMark.getY() / outputScale);
					
					// The 330 value 1F is the handle that writeTables gives the *MODEL_SPACE block
					// record, so each mark entity names that record as its owner.
					sb.add("  0\n" + "SPLINE\n" + "  5\n" + handleStr + "\n");
					sb.add("330\n" + "1F\n" + "100\n" + "AcDbEntity\n" + "  8\n" + regLayer + "\n" + "100\n" + "AcDbSpline\n");
					// The values under 72 and 73 must match what follows: 17 knot values under
					// group 40 and 13 control points. Adding or removing a point means changing
					// both counts and the knot list.
					sb.add("210\n" + "0.0\n" + "220\n" + "0.0\n" + "230\n" + "1.0\n" + " 70\n" + "    11\n" + " 71\n" + "     3\n" + " 72\n" + "    17\n" + " 73\n" + "    13\n" + " 74\n" + "     0\n" + " 42\n" + "0.0000000001\n" + " 43\n" + "0.0000000001\n");
					sb.add("12\n" + "1.0\n" + " 22\n" + "0.0\n" + " 32\n" + "0.0\n" + " 13\n" + "1.0\n" + " 23\n" + "0.0\n" + " 33\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "1.0\n" + " 40\n" + "1.0\n" + " 40\n" + "1.0\n" + " 40\n" + "2.0\n" + " 40\n" + "2.0\n" + " 40\n" + "2.0\n" + " 40\n" + "3.0\n" + " 40\n" + "3.0\n" + " 40\n" + "3.0\n" + " 40\n" + "4.0\n" + " 40\n" + "4.0\n" + " 40\n" + "4.0\n" + " 40\n" + "4.0\n");
					
					/* First Point (0) */
					sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
						   "20\n" + formatter.format(markY) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Second Point (1) */
					sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
						   "20\n" + formatter.format(markY + 1.6568542494929999) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Third Point (2) */
					sb.add("10\n" + formatter.format(markX - 1.6568542494929999) + "\n" + 
						   "20\n" + formatter.format(markY + 3.0) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Fourth Point (3) */
					sb.add("10\n" + formatter.format(markX) + "\n" + 
						   "20\n" + formatter.format(markY + 3.0) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Fifth Point (4) */
					sb.add("10\n" + formatter.format(markX + 1.6568542494929999) + "\n" + 
						   "20\n" + formatter.format(markY + 3.0) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Sixth Point (5) */
					sb.add("10\n" + formatter.format(markX + 3.0) + "\n" + 
						   "20\n" + formatter.format(markY + 1.6568542494929999) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Seventh Point (6) */
					sb.add("10\n" + formatter.format(markX + 3.0) + "\n" + 
						   "20\n" + formatter.format(markY) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Eighth Point (7) */
					sb.add("10\n" + formatter.format(markX + 3.0) + "\n" + 
						   "20\n" + formatter.format(markY - 1.6568542494929999) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Ninth Point (8) */
					sb.add("10\n" + formatter.format(markX + 1.6568542494929999) + "\n" + 
						   "20\n" + formatter.format(markY - 3.0) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Tenth Point (9) */
					sb.add("10\n" + formatter.format(markX) + "\n" + 
						   "20\n" + formatter.format(markY - 3.0) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Eleventh Point (10) */
					sb.add("10\n" + formatter.format(markX - 1.6568542494929999) + "\n" + 
						   "20\n" + formatter.format(markY - 3.0) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Twelfth Point (11) */
					sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
						   "20\n" + formatter.format(markY - 1.6568542494929999) + "\n" + 
						   "30\n" + "0.0\n");
					
					/* Thirteenth Point (12) */
					sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
						   "20\n" + formatter.format(markY) + "\n" + 
						   "30\n" + "0.0\n");
					
					// The 13 points walk around the centre, staying within 3.0 of it on each axis,
					// and point 12 repeats point 0 to close the loop. Writing here sends one
					// complete SPLINE per mark.
					getPort().write(sb);
					sb.clear();
					
					// The HATCH text is not written inside this block. It stays in sb and goes out
					// with the next mark's SPLINE, or after the loop for the last mark.
					if(device == DXFDevice.Trotec)
					{
						handleStr = String.format("%x", handle++);
						sb.add("  0\n" + "HATCH\n" + "  5\n" + handleStr + "\n");
						// Like the SPLINE, the hatch is owned by 1F and written to the
						// registration layer.
						sb.add("330\n" + "1F\n" + "100\n" + "AcDbEntity\n" + "  8\n" + regLayer + "\n" + "100\n" + "AcDbHatch\n" + " 10\n" + "0.0\n" + " 20\n" + "0.0\n" + " 30\n" + "0.0\n");
						// The boundary repeats the spline's 17 knots and 13 points, but the points
						// below are written as X and Y only, with no 30 field.
						sb.add("210\n" + "0.0\n" + "220\n" + "0.0\n" + "230\n" + "1.0\n" + "  2\n" + "SOLID\n" + " 70\n" + "     1\n" + " 71\n" + "     0\n" + " 91\n" + "        1\n" + " 92\n" + "        1\n" + " 93\n" + "        1\n" + " 72\n" + "     4\n" + " 94\n" + "        3\n" + " 73\n" + "     0\n" + " 74\n" + "     1\n" + " 95\n" + "       17\n" + " 96\n" + "       13\n" + " 40\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "0.0\n" + " 40\n" + "1.0\n" + " 40\n" + "1.0\n" + " 40\n" + "1.0\n" + " 40\n" + "2.0\n" + " 40\n" + "2.0\n" + " 40\n" + "2.0\n" + " 40\n" + "3.0\n" + " 40\n" + "3.0\n" + " 40\n" + "3.0\n" + " 40\n" + "4.0\n" + " 40\n" + "4.0\n" + " 40\n" + "4.0\n" + " 40\n" + "4.0\n");
						
						/* First Point (0) */
						sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
							   "20\n" + formatter.format(markY) + "\n");
						
						/* Second Point (1) */
						sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
							   "20\n" + formatter.format(markY + 1.6568542494929999) + "\n");
						
						/* Third Point (2) */
						sb.add("10\n" + formatter.format(markX - 1.6568542494929999) + "\n" + 
							   "20\n" + formatter.format(markY + 3.0) + "\n");
						
						/* Fourth Point (3) */
						sb.add("10\n" + formatter.format(markX) + "\n" + 
							   "20\n" + formatter.format(markY + 3.0) + "\n");
						
						/* Fifth Point (4) */
						sb.add("10\n" + formatter.format(markX + 1.6568542494929999) + "\n" + 
							   "20\n" + formatter.format(markY + 3.0) + "\n");
						
						/* Sixth Point (5) */
						sb.add("10\n" + formatter.format(markX + 3.0) + "\n" + 
							   "20\n" + formatter.format(markY + 1.6568542494929999) + "\n");
						
						/* Seventh Point (6) */
						sb.add("10\n" + formatter.format(markX + 3.0) + "\n" + 
							   "20\n" + formatter.format(markY) + "\n");
						
						/* Eighth Point (7) */
						sb.add("10\n" + formatter.format(markX + 3.0) + "\n" + 
							   "20\n" + formatter.format(markY - 1.6568542494929999) + "\n");
						
						/* Ninth Point (8) */
						sb.add("10\n" + formatter.format(markX + 1.6568542494929999) + "\n" + 
							   "20\n" + formatter.format(markY - 3.0) + "\n");
						
						/* Tenth Point (9) */
						sb.add("10\n" + formatter.format(markX) + "\n" + 
							   "20\n" + formatter.format(markY - 3.0) + "\n");
						
						/* Eleventh Point (10) */
						sb.add("10\n" + formatter.format(markX - 1.6568542494929999) + "\n" + 
							   "20\n" + formatter.format(markY - 3.0) + "\n");
						
						/* Twelfth Point (11) */
						sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
							   "20\n" + formatter.format(markY - 1.6568542494929999) + "\n");
						
						/* Thirteenth Point (12) */
						sb.add("10\n" + formatter.format(markX - 3.0) + "\n" + 
							   "20\n" + formatter.format(markY) + "\n");
						
						// Fixed trailing fields, identical for every mark, that end the hatch
						// entity.
						sb.add("97\n" + "  0\n" + " 97\n" + "  0\n" + " 75\n" + "  2\n" + " 76\n" + "  1\n" + " 98\n" + "  0\n");
					}
				}
			}
			else
			{
				// Circle branch example: a mark at (500, 200) with scale 100 gets centre "5.0000",
				// "2.0000", or "2.0000", "5.0000" when flipXY is set.
				for(ICutRegMark regMark: file.getRegistrationMarks())
				{
					String handleStr = String.format("%x", handle++);
					sb.add("  0\n" + "CIRCLE\n" + "  5\n" + handleStr + "\n");
					sb.add("330\n" + "1F\n" + "100\n" + "AcDbEntity\n" + "  8\n" + regLayer + "\n" + "100\n" + "AcDbCircle\n");
				
					if(flipXY)
						sb.add("10\n" + formatter.format(									regMark.getY() / outputScale							) + "\n" + "20\n" + formatter.format(									regMark.getX() / outputScale							) + "\n");
					else
						sb.add("10\n" + formatter.format(									regMark.getX() / outputScale							) + "\n" + "20\n" + formatter.format(									regMark.getY() / outputScale							) + "\n");
					
					// Z is always 0. The 3.0 under group 40 is written without dividing by
					// outputScale, so the circle size does not follow the scale.
					sb.add("30\n" + formatter.format(0.0								) + "\n" + 
						   "40\n" + formatter.format(3.0								) + "\n");
				}
			}

			// Flushes what the mark loop left in sb: the last Trotec HATCH, or every CIRCLE, since
			// the circle loop never writes on its own. With no marks, sb is empty here.
			getPort().write(sb);
			sb.clear();
			
			/* WRITE CUTS */
			int segType = 1;
			
			// segType is read only when choosing the segment list: Protek (0) iterates the stored
			// segments, and every other device iterates the flattened ones.
			if(this.device == DXFDevice.Protek)
				segType = 0;

			// The layer name goes under group 8 of each cut entity. It is the same string
			// writeLayers used for that layer's record, which ties the entities to the records.
			for(ICutLayer layer : file.getLayers())
			{
				String layerName = layer.getName();
				
				for(ICutPath path: layer.getPaths())
				{
					for(IPathSegment segment : (segType != 0) ? path.getPathSegmentsFlattened() : path.getPathSegments())
					{

						// A CLOSE, a path's closing edge, is written as a LINE like LINE_TO;
						// MOVE_TO produces no output.
						switch(segment.getSegmentType())
						{
							
							case CLOSE:
							case LINE_TO:
								
								// The handle is taken before the zero-length check, so a skipped
								// segment still consumes a number. Handles stay unique but may
								// have gaps.
								String handleStr = String.format("%x", handle++);
								double startX = (segment.getStartPoint().getX() / outputScale);
								double startY = (segment.getStartPoint().getY() / outputScale);
								double endX = (segment.getEndPoint().getX() / outputScale);
								double endY = (segment.getEndPoint().getY() / outputScale);
								
								// Compared after scaling with exact equality. A segment from (250,
								// 40) to (250, 40) adds nothing, while any two distinct points
								// produce a LINE.
								if((startX == endX) && (startY == endY))
								{
									break;
								}
								else
								{
									// With flipXY and scale 100, a start point of (250, 40) is
									// written as 10 "0.4000" and 20 "2.5000".
									if(flipXY)
									{
										/* Create the ENTITY for a LINE */
										sb.add("  0\n");
										sb.add("LINE\n");
										sb.add("  5\n");
										
										sb.add(handleStr + '\n');
										sb.add("100\n" + "AcDbEntity\n");
										sb.add("  8\n" + layerName + "\n");
										// Group 62 carries the same fixed value on every LINE and
										// cutting SPLINE.
										sb.add(" 62\n" + "2\n");
										
										sb.add("100\n" + "AcDbLine\n");
										
										/* Ending points of the line flipped. */
										sb.add("  10\n" + formatter.format(												startY						) + '\n');
										sb.add("  20\n" + formatter.format(												startX						) + '\n');
										sb.add("  11\n" + formatter.format(												endY						) + '\n');
										sb.add("  21\n" + formatter.format(												endX						) + '\n');
									}
									else
									{
										/* Create the ENTITY for a LINE */
										sb.add("  0\n");
										sb.add("LINE\n");
										sb.add("  5\n");
										
										sb.add(handleStr + '\n');
										sb.add("100\n" + "AcDbEntity\n");
										sb.add("  8\n" + layerName + "\n");
										sb.add(" 62\n" + "2\n");
										
										sb.add("100\n" + "AcDbLine\n");
										sb.add("  8\n" + layerName + "\n");
										
										/* Ending points of the line. */
										sb.add("  10\n" + formatter.format(										startX						) + '\n');
										sb.add("  20\n" + formatter.format(											startY						) + '\n');
										sb.add("  11\n" + formatter.format(										endX							) + '\n');
										sb.add("  21\n" + formatter.format(												endY						) + '\n');
									}
								}
								break;
								
							// Unlike LINE_TO, a cubic is never skipped for zero length; its four
							// points are read straight from the segment.
							case CUBIC_TO:
								
								/*
								 *	Group Code|Value Type|Description
								 *
									 100               String            Subclass  marker  (AcDbSpline)
									 210               3Real             Normal vector(omitted if point is 0,0,0)
									 70                Integer           Spline flag;  bit coded:
										 1 = Closed spline
										 2 = Periodic spline
										 4 = Rational spline
										 8 = Planar
										 16 = Linear (planar and linear splines are defined 
										 by the control points and knot values, but 
										 are not displayed as graphical objects)
									 71                Integer           Degree of the spline curve
									 72                Integer           Number of knots
									 73                Integer           Number of control points
									 74                Integer           Number of fit data
									 40                Real              Knot value (one entry per knot)
									 41                Real              Weight (if not 1); 
										 with multiple group pairs, 
										 are present if all are not 1
									 42                Real              Knot tolerance (default = 0.0000001)
									 43                Real              Control-pointtolerance (default = 0.0000001)
									 44                Real              Fit tolerance(default = 0.0000000001)
									 12, 22, 32        3Real             Start tangent--omitted if zero vector
									 13, 23, 33        3Real             End tangent--omitted if zero vector
									 10, 20, 30        3Real             Control points (in WCS); one entry per control point
									 11, 21, 31        3Real             Fit points (in WCS); one entry per fit point
								 */
								
								handleStr = String.format("%x", handle++);
								// The control polygon runs start, first control, second control,
								// end. With knots 0,0,0,0,1,1,1,1 and degree 3, a spline through
								// these points traces the same curve as the cubic Bézier segment.
								Point startPoint = segment.getStartPoint();
								Point endPoint = segment.getEndPoint();
								Point firstControlPoint = segment.getFirstControlPoint();
								Point secondControlPoint = segment.getSecondControlPoint();
								
								/* Create the ENTITY for a SPLINE */
								sb.add("  0\n");
								sb.add("SPLINE\n");
								sb.add("  5\n");
								
								sb.add(handleStr + '\n');
								sb.add("100\n" + "AcDbEntity\n");
								sb.add("  8\n" + layerName + "\n");
								sb.add(" 62\n" + "2\n");
								
								sb.add("100\n" + "AcDbSpline\n");
								
								/* Planar cubic spline: 8 knots, 4 control points, no fit data */
								sb.add(" 70\n" + "8\n" + " 71\n" + "3\n" + " 72\n" + "8\n" + " 73\n" + "4\n" + " 74\n" + "0\n"
										+ " 40\n" + "0\n" + " 40\n" + "0\n" + " 40\n" + "0\n" + " 40\n" + "0\n"
										+ " 40\n" + "1\n" + " 40\n" + "1\n" + " 40\n" + "1\n" + " 40\n" + "1\n");
								
								// Example with scale 100 and no swap: start (0,0), controls
								// (100,0) and (200,100), end (200,200). These give control points
								// 0.0000/0.0000, 1.0000/0.0000, 2.0000/1.0000 and 2.0000/2.0000.
								if(flipXY)
								{
									/* Control points flipped: start, first control, second control, end */
									sb.add("  10\n" + formatter.format(startPoint.getY() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(startPoint.getX() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
									sb.add("  10\n" + formatter.format(firstControlPoint.getY() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(firstControlPoint.getX() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
									sb.add("  10\n" + formatter.format(secondControlPoint.getY() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(secondControlPoint.getX() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
									sb.add("  10\n" + formatter.format(endPoint.getY() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(endPoint.getX() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
								}
								else
								{
									/* Control points: start, first control, second control, end */
									sb.add("  10\n" + formatter.format(startPoint.getX() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(startPoint.getY() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
									sb.add("  10\n" + formatter.format(firstControlPoint.getX() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(firstControlPoint.getY() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
									sb.add("  10\n" + formatter.format(secondControlPoint.getX() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(secondControlPoint.getY() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
									sb.add("  10\n" + formatter.format(endPoint.getX() / outputScale) + '\n');
									sb.add("  20\n" + formatter.format(endPoint.getY() / outputScale) + '\n');
									sb.add("  30\n" + "0.0\n");
								}
								
								break;

							// Any other segment type adds nothing and takes no handle.
							default:
								break;
						}
						
						// Written once per segment, so sb never holds more than one cut entity.
						// For a skipped or ignored segment it is empty here.
						getPort().write(sb);
						sb.clear();
					 }
				 }
			 }

			// ENDSEC closes the ENTITIES section opened before the marks, and EOF ends the output;
			// true is returned only after these reach the port.
			sb.add("  0\n" + "ENDSEC\n");
			sb.add("  0\n" + "EOF\n");
			
			getPort().write(sb);
			sb.clear();
			
			return true;
		}
		catch(FileNotFoundException ex)
		{
			// FileNotFoundException and UnsupportedEncodingException are subclasses of
			// IOException, so their catches must come before it or Java rejects them as
			// unreachable. Each one logs and falls through to return false.
			ErrorLog.getInstance().logError(DXFWriter.class + ": Could not find the file specified.");
		}
		catch(UnsupportedEncodingException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Unsupported Encoding Error.");
		}
		catch(IOException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": I/O Error.");
		}
		return false;
	}
	
	/**
	 * Writes a fixed HEADER section that does not depend on the job, in one port write. It returns
	 * false after logging if that write throws.
	 */
	private static boolean writeHeader(IPort port)
	{
		ByteString sb = new ByteString(MAX_BUFFER_SIZE);
		sb.add("  0\n" + "SECTION\n" + "  2\n" + "HEADER\n");
		sb.add("  9\n" + "$ACADVER\n" + "  1\n" + "AC1014\n");
		sb.add("  9\n" + "$HANDSEED\n" + "  5\n" + "FFFF\n");
		sb.add("  0\n" + "ENDSEC\n");
		try
		{
			port.write(sb);
			sb.clear();
			return true;
		}
		catch(FileNotFoundException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Could not find the file specified.");
		}
		catch(UnsupportedEncodingException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Unsupported Encoding Error.");
		}
		catch(IOException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": I/O Error.");
		}
		return false;
	}

	/**
	 * Writes every symbol table. The LAYER table header is flushed before writeLayers so the layer
	 * records land inside it; when that call fails, so does this one.
	 */
	private boolean writeTables(IPort port, ICutFile file)
	{
		ByteString sb = new ByteString(MAX_BUFFER_SIZE);
		
		/*
		 *	TABLES -> See code table to exact table names (contains other header information, more specifically layers, as well)
		 */
		try
		{
			// Table and record handles are fixed strings throughout this method, while entity
			// handles in open are counted from 0x100.
			sb.add("  0\n" + "SECTION\n" + "  2\n" + "TABLES\n" + "  0\n" + "TABLE\n" + "  2\n" + "VPORT\n" + "  5\n" + "8\n"
					+ "330\n" + "0\n" + "100\n" + "AcDbSymbolTable\n" + " 70\n" + "     4\n" + "  0\n" + "VPORT\n" + "  5\n"
						+ "2E\n" + "330\n" + "8\n" + "100\n" + "AcDbSymbolTableRecord\n" + "100\n" + "AcDbViewportTableRecord\n"
							+ "  2\n" + "*ACTIVE\n"+ " 70\n" + "     0\n"
							+ " 10\n" + "0.0\n" + " 20\n" + "0.0\n" + " 11\n" + "1.0\n" + " 21\n" + "1.0\n"
							+ " 12\n" + "210.0\n" + " 22\n" + "148.5\n" + " 13\n" + "0.0\n" + " 23\n" + "0.0\n"
							+ " 14\n" + "10.0\n" + " 24\n" + "10.0\n" + " 15\n" + "10.0\n" + " 25\n" + "10.0\n"
							+ " 16\n" + "0.0\n" + " 26\n" + "0.0\n" + " 36\n" + "1.0\n"
							+ " 17\n" + "0.0\n" + " 27\n" + "0.0\n" + " 37\n" + "0.0\n"
							+ " 40\n" + "341.0\n" + " 41\n" + "1.24\n" + " 42\n" + "50.0\n"
							+ " 43\n" + "0.0\n" + " 44\n" + "0.0\n" + " 50\n" + "0.0\n"
							+ " 51\n" + "0.0\n" + " 71\n" + "     0\n" + " 72\n" + "   100\n"
							+ " 73\n" + "     1\n" + " 74\n" + "     3\n" + " 75\n" + "     0\n"
							+ " 76\n" + "     0\n" + " 77\n" + "     0\n" + " 78\n" + "     0\n");
			
			sb.add("  0\n" + "ENDTAB\n" + "  0\n" + "TABLE\n" + "  2\n" + "LTYPE\n"
					+ "  5\n" + "5\n" + "330\n" + "0\n" + "100\n" + "AcDbSymbolTable\n" + " 70\n" + "     1\n"
					+ "  0\n" + "LTYPE\n" + "  5\n" + "14\n" + "330\n" + "5\n" + "100\n" + "AcDbSymbolTableRecord\n" + "100\n" + "AcDbLinetypeTableRecord\n"
					+ "  2\n" + "BYBLOCK\n" + " 70\n" + "     0\n" + "  3\n" + "\n" + " 72\n" + "    65\n" + " 73\n"
						+ "     0\n" + " 40\n" + "0.0\n" + "  0\n" + "LTYPE\n" + "  5\n" + "15\n" + "330\n" + "5\n"
						+ "100\n" + "AcDbSymbolTableRecord\n" + "100\n" + "AcDbLinetypeTableRecord\n" + "  2\n" + "BYLAYER\n" + " 70\n" + "     0\n"
						+ "  3\n" + "\n" + " 72\n" + "    65\n" + " 73\n" + "     0\n"
							+ " 40\n" + "0.0\n" + "  0\n" + "LTYPE\n" + "  5\n" + "16\n" + "330\n" + "5\n"
							+ "100\n" + "AcDbSymbolTableRecord\n" + "100\n" + "AcDbLinetypeTableRecord\n" + "  2\n" + "CONTINUOUS\n"
								+ " 70\n" + "     0\n" + "  3\n" + "Solid line\n" + " 72\n" + "    65\n"
								+ " 73\n" + "     0\n" + " 40\n" + "0.0\n");
			// The LAYER table is left open here. Its ENDTAB is the first thing in the next chunk,
			// which is written only after writeLayers succeeds.
			sb.add("  0\n" + "ENDTAB\n" + "  0\n" + "TABLE\n" + "  2\n" + "LAYER\n" + "  5\n" + "2\n" + "100\n" + "AcDbSymbolTable\n");
			port.write(sb);
			sb.clear();
			
			if(!writeLayers(port, file))
				return false;
			
			sb.add("  0\n" + "ENDTAB\n" + "  0\n" + "TABLE\n" + "  2\n" + "STYLE\n"
					+ "  5\n" + "3\n" + "330\n" + "0\n" + "100\n"
						+ "AcDbSymbolTable\n" + " 70\n" + "     1\n" + "  0\n" + "STYLE\n"
						+ "  5\n" + "11\n" + "330\n" + "3\n"
							+ "100\n" + "AcDbSymbolTableRecord\n" + "100\n" + "AcDbTextStyleTableRecord\n" + "  2\n"
							+ "STANDARD\n" + " 70\n" + "     0\n" + " 40\n" + "0.0\n" + " 41\n" + "1.0\n"
							+ " 50\n" + "0.0\n" + " 71\n" + "     0\n" + " 42\n" + "2.5\n"
							+ "  3\n" + "txt\n" + "  4\n" + "\n" + "  0\n" + "ENDTAB\n" + "  0\n" + "TABLE\n"
							+ "  2\n" + "VIEW\n" + "  5\n" + "6\n" + "330\n" + "0\n" + "100\n" + "AcDbSymbolTable\n"
							+ " 70\n" + "     0\n" + "  0\n" + "ENDTAB\n" + "  0\n" + "TABLE\n"
								+ "  2\n" + "UCS\n" + "  5\n" + "7\n" + "330\n" + "0\n" + "100\n"
									+ "AcDbSymbolTable\n" + " 70\n" + "     0\n" + "  0\n" + "ENDTAB\n"
									+ "  0\n" + "TABLE\n" + "  2\n" + "APPID\n" + "  5\n" + "9\n" + "330\n"
									+ "0\n" + "100\n" + "AcDbSymbolTable\n" + " 70\n" + "     2\n" + "  0\n"
									+ "APPID\n" + "  5\n" + "12\n" + "330\n" + "9\n" + "100\n" + "AcDbSymbolTableRecord\n"
									+ "100\n" + "AcDbRegAppTableRecord\n" + "  2\n" + "ACAD\n" + " 70\n" + "     0\n" + "  0\n" + "ENDTAB\n");
			// The *MODEL_SPACE block record gets handle 1F and *PAPER_SPACE gets 1B. The
			// registration-mark entities in open and the blocks in writeBlock name these under
			// 330.
			sb.add("  0\n" + "TABLE\n" + "  2\n" + "DIMSTYLE\n"
					+ "  5\n" + "A\n" + "330\n"
						+ "0\n" + "100\n" + "AcDbSymbolTable\n" + " 70\n" + "     1\n" + "  0\n"
							+ "DIMSTYLE\n" + "105\n" + "27\n" + "330\n" + "A\n" + "100\n" + "AcDbSymbolTableRecord\n"
							+ "100\n" + "AcDbDimStyleTableRecord\n" + "  2\n" + "ISO-25\n" + " 70\n" + "     0\n" + "  3\n"
							+ "\n" + "  4\n" + "\n" + "  5\n" + "\n" + "  6\n" + "\n" + "  7\n" + "\n" + " 40\n"
							+ "1.0\n" + " 41\n" + "2.5\n" + " 42\n" + "0.625\n"
							+ " 43\n" + "3.75\n" + " 44\n" + "1.25\n" + " 45\n" + "0.0\n" + " 46\n" + "0.0\n"
							+ " 47\n" + "0.0\n" + " 48\n" + "0.0\n" + "140\n" + "2.5\n" + "141\n"
							+ "2.5\n" + "142\n" + "0.0\n" + "143\n" + "0.03937007874016\n" + "144\n" + "1.0\n"
							+ "145\n" + "0.0\n" + "146\n" + "1.0\n" + "147\n" + "0.625\n" + " 71\n" + "     0\n"
							+ " 72\n" + "     0\n" + " 73\n" + "     0\n" + " 74\n" + "     0\n" + " 75\n" + "     0\n"
							+ " 76\n" + "     0\n" + " 77\n" + "     1\n" + " 78\n" + "     8\n" + "170\n" + "     0\n"
							+ "171\n" + "     3\n" + "172\n" + "     1\n" + "173\n" + "     0\n" + "174\n" + "     0\n"
							+ "175\n" + "     0\n" + "176\n" + "     0\n" + "177\n" + "     0\n" + "178\n" + "     0\n"
							+ "270\n" + "     2\n" + "271\n" + "     2\n" + "272\n" + "     2\n" + "273\n" + "     2\n"
							+ "274\n" + "     3\n" + "340\n" + "11\n" + "275\n" + "     0\n" + "280\n" + "     0\n"
							+ "281\n" + "     0\n" + "282\n" + "     0\n" + "283\n" + "     0\n" + "284\n" + "     8\n"
							+ "285\n" + "     0\n" + "286\n" + "     0\n" + "287\n" + "     3\n" + "288\n" + "     0\n"
							+ "  0\n" + "ENDTAB\n" + "  0\n" + "TABLE\n" + "  2\n"
								+ "BLOCK_RECORD\n" + "  5\n" + "1\n" + "330\n"
								+ "0\n" + "100\n" + "AcDbSymbolTable\n" + " 70\n" + "     1\n" + "  0\n" + "BLOCK_RECORD\n"
								+ "  5\n" + "1F\n" + "330\n" + "1\n" + "100\n" + "AcDbSymbolTableRecord\n"
								+ "100\n" + "AcDbBlockTableRecord\n" + "  2\n" + "*MODEL_SPACE\n"  + "  0\n"
								+ "BLOCK_RECORD\n" + "  5\n" + "1B\n" + "330\n" + "1\n" + "100\n"
								+ "AcDbSymbolTableRecord\n" + "100\n" + "AcDbBlockTableRecord\n" + "  2\n"
								+ "*PAPER_SPACE\n" + "  0\n" + "ENDTAB\n" + " 0\n" +  "ENDSEC\n");
			port.write(sb);
			sb.clear();
			return true;
		}
		catch(FileNotFoundException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Could not find the file specified.");
		}
		catch(UnsupportedEncodingException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Unsupported Encoding Error.");
		}
		catch(IOException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": I/O Error.");
		}
		
		return false;
	}
	
	/**
	 * Writes one LAYER record per cut layer, in getLayers order, each named by getName and using
	 * the CONTINUOUS linetype from the LTYPE table. With no layers, only the 70 field is written.
	 * Two layers with the same name produce two records.
	 */
	private boolean writeLayers(IPort port, ICutFile file)
	{
		ByteString sb = new ByteString(MAX_BUFFER_SIZE);
		// A fixed value written once before the records; it does not change with the number of
		// layers.
		sb.add(" 70\n" + "2\n");
		
		for(ICutLayer layer : file.getLayers())
		{
			String layerName = layer.getName();
			sb.add("  0\n"
					+ "LAYER\n" + "  5\n"
					+ "51\n" + "100\n" + "AcDbSymbolTableRecord\n" + "100\n" + "AcDbLayerTableRecord\n" + "  2\n"
					+ layerName + "\n" + " 70\n" + "0\n" + "  6\n" + "CONTINUOUS\n");
		}
		
		try
		{
			// All layer records go out in a single write; on failure the caller writeTables stops
			// before closing the LAYER table.
			port.write(sb);
			sb.clear();
			return true;
		}
		catch(FileNotFoundException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Could not find the file specified.");
		}
		catch(UnsupportedEncodingException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Unsupported Encoding Error.");
		}
		catch(IOException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": I/O Error.");
		}
		
		return false;
	}
	
	/**
	 * Writes a fixed BLOCKS section with a model-space block (handles 20 and 21, owner 1F) and a
	 * paper-space block (1C and 1D, owner 1B). The owners are the block records from writeTables.
	 * It returns false after logging a failed write.
	 */
	private static boolean writeBlock(IPort port)
	{
		ByteString sb = new ByteString(MAX_BUFFER_SIZE);
		sb.add("  0\n" + "SECTION\n" + "  2\n" + "BLOCKS\n" + "  0\n" + "BLOCK\n" + "  5\n" + "20\n" + "330\n" + "1F\n" + "100\n" + "AcDbEntity\n" + "  8\n" + "0\n"
					+ "100\n" + "AcDbBlockBegin\n" + "  2\n" + "*MODEL_SPACE\n" + " 70\n" + "     0\n" + " 10\n" + "0.0\n" + " 20\n" + "0.0\n" + " 30\n" + "0.0\n" + "  3\n" + "*MODEL_SPACE\n"
					+ "  1\n" + "\n" + "  0\n" + "ENDBLK\n" + "  5\n" + "21\n" + "330\n" + "1F\n" + "100\n" + "AcDbEntity\n" + "  8\n" + "0\n" + "100\n" + "AcDbBlockEnd\n" + "  0\n" + "BLOCK\n"
					+ "  5\n" + "1C\n" + "330\n" + "1B\n" + "100\n" + "AcDbEntity\n" + " 67\n" + "     1\n" + "  8\n" + "0\n" + "100\n" + "AcDbBlockBegin\n" + "  2\n" + "*PAPER_SPACE\n"
					+ "  1\n" + "\n" + "  0\n" + "ENDBLK\n" + "  5\n" + "1D\n" + "330\n" + "1B\n" + "100\n" + "AcDbEntity\n" + " 67\n" + "     1\n" + "  8\n" + "0\n"
					+ "100\n" + "AcDbBlockEnd\n" + "  0\n" + "ENDSEC\n");
		
		try
		{
			port.write(sb.getBytes());
			sb.clear();
			return true;
		}
		catch(FileNotFoundException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Could not find the file specified.");
		}
		catch(UnsupportedEncodingException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": Unsupported Encoding Error.");
		}
		catch(IOException ex)
		{
			ErrorLog.getInstance().logError(DXFWriter.class + ": I/O Error.");
		}
		
		return false;
	}
	
	/**
	 * Lombok's SneakyThrows lets a checked exception from closing the port propagate even though
	 * close declares none.
	 */
	@SneakyThrows
	public void close()
	{
		getPort().close();
	}
	
	/**
	 * Static and unrelated to the port: it only prints a line to standard output.
	 */
	public static void done()
	{
		System.out.println("CutComplete!");
	}
	
	@Override
	public void doCut(ICutLayer layer, ICutterSetting setting)
	{
	}
}
