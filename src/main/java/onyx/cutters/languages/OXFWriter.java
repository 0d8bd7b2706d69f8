/*
 * Writes a cut file to a port as HPGL/2-style commands built by HPGL2CommandBuilder. open must
 * come first: it opens the port and derives a translation that moves the file's bounding box away
 * from the origin by a margin tied to the registration mark size. It also writes a header and a
 * default pen, then draws every registration mark as a circle. The layer doCut selects a pen from
 * the layer's tool, and each path's segments become pen-up, pen-down or Bézier commands through
 * the same translation. close parks the pen at 0,0 and closes the port, and every coordinate is
 * sent with x and y swapped.
 */
package onyx.cutters.languages;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Collection;
import java.util.Iterator;

import onyx.comm.IPort;
import onyx.core.cutfile.CubicToSegment;
import onyx.core.cutfile.LineToSegment;
import onyx.core.cutfile.MoveToSegment;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;
import onyx.cutter.ICutLayerSetting;
import onyx.cutter.ICutOption;
import onyx.cutter.ICutRegMark;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;
import onyx.cutters.languages.hpgl2.HPGL2CommandBuilder;
import onyx.framework.utils.ByteString;
import onyx.framework.utils.DefaultParser;

import lombok.SneakyThrows;

public class OXFWriter extends AbstractWriter
{
	/**
	 * Set by open and read by both doCut methods, so cutting before open fails on a null
	 * transform.
	 */
	private AffineTransform pointTransformer;

	public OXFWriter( ICutterDriver cutterDriver, IPort port )
	{
		this(cutterDriver, port, true, true);
	}

	/**
	 * Stores the layer and path flags again in the inherited fields after passing them to the
	 * superclass.
	 */
	public OXFWriter( ICutterDriver cutterDriver, IPort port, boolean isLayers, boolean usePaths )
	{
		super(cutterDriver, port, isLayers, usePaths);
		supportLayers = isLayers;
		supportsPaths = usePaths;
	}

	@SneakyThrows
	public boolean open( ICutFile file )
	{
		// Calculate the translation that needs to get performed
		double regMarkSize = 0.197;
		getPort().open();
		
		Rectangle boundingBox = file.calculateBoundingBox( true );
		
		for ( ICutOption option : file.getCutOptions() )
		{			
			if ( option.getOptionName().equals( "MarkSize" ) )
				regMarkSize = DefaultParser.parseDouble( option.getOptionValue() );
		}

		// Now that we have the desired size, make the transform
		int translateX = (int)(regMarkSize * 2540.0 );
		// Shifting by minus the box origin plus the margin puts the box's top-left corner at
		// (translateX, translateX), e.g. (500, 500).
		pointTransformer = AffineTransform.getTranslateInstance( -( boundingBox.x - translateX ), -( boundingBox.y - translateX ) );
		
		ByteString bs = new ByteString(1024);
        bs.add(";OptiSCOUT;");
        {
        	//add default pen
             bs.add(HPGL2CommandBuilder.SelectPen(99));
             bs.add(HPGL2CommandBuilder.Terminator);
             
             String penName = "regmark";
             String penColor = "0,0,0";

             bs.add("LN" + penName);
             bs.add(HPGL2CommandBuilder.Terminator);
             bs.add("LC" + penColor);
             bs.add(HPGL2CommandBuilder.Terminator);

             getPort().write(bs);
        }

     // Prepare the reg marks
 		Point testPoint = new Point(0,0);
 		for ( ICutRegMark regMark : file.getRegistrationMarks() )
 		{
 			Point drawPoint = regMark.getPoint();
 			// Only testPoint receives the transformed position, so the mark's own point is left as
 			// it was.
 			pointTransformer.transform( drawPoint, testPoint);
 			// The pen starts 250 units along y from the mark and the arcs are centred translateX/2
 			// back, so with the default margin of 500 a circle of radius 250 is centred exactly on
 			// the mark.
 			testPoint.y += 250;
 			
 			bs = HPGL2CommandBuilder.PenUp(convertToUnits(testPoint.y), convertToUnits(testPoint.x));
 			bs.add( HPGL2CommandBuilder.Terminator );
 			getPort().write( bs.getBytes() );

 			// Instruct the pen to go down
 			bs = HPGL2CommandBuilder.PenDown();
 			bs.add( HPGL2CommandBuilder.Terminator );
 			getPort().write( bs.getBytes() );
 			
 			
 			// draw the circle as four quarter arcs
 			bs =  HPGL2CommandBuilder.ArcAbsolute((convertToUnits(testPoint.y)-(translateX/2)),convertToUnits(testPoint.x),-90);
 			getPort().write( bs.getBytes() );
 			bs =  HPGL2CommandBuilder.ArcAbsolute(convertToUnits(testPoint.y)-(translateX/2),convertToUnits(testPoint.x),-90);
 			getPort().write( bs.getBytes() );
 			bs =  HPGL2CommandBuilder.ArcAbsolute(convertToUnits(testPoint.y)-(translateX/2),convertToUnits(testPoint.x),-90);
 			getPort().write( bs.getBytes() );
 			bs =  HPGL2CommandBuilder.ArcAbsolute(convertToUnits(testPoint.y)-(translateX/2),convertToUnits(testPoint.x),-90);
 			getPort().write( bs.getBytes() );
 		}
		return true;
	}
	
	@Override
	@SneakyThrows
	public void doCut( ICutLayer layer, ICutterSetting setting )
	{
       // Without an ICutLayerSetting, no pen is selected and the paths are cut with whatever pen
       // is current.
       if( ( setting != null ) && ( setting instanceof ICutLayerSetting ) )
       {
           ICutLayerSetting layerSetting = (ICutLayerSetting)setting;

           ByteString bs = new ByteString( 1024 );
           String penName = "Pen", penColor = "231,71,24";
           int penNumber = 0;

           // Maps the tool number to a pen number, name and colour: tools 2 and 3 share pen 19,
           // tools 14 and 15 share pen 37, and unlisted tools fall back to pen 0.
           switch( layerSetting.getToolSelected() )
           {
               case 1: penName = "Drag Knife";            penColor = "0,255,0";   penNumber = 1;  break;
               case 2: penName = "Cut Out Knife";         penColor = "255,0,0";   penNumber = 19; break;
               case 3: penName = "Cut Out Knife Multipass"; penColor = "128,0,0"; penNumber = 19; break;
               case 4: penName = "Kiss Cutting Knife";    penColor = "0,0,255";   penNumber = 20; break;

               case 5: penName = "Creasing Wheel";        penColor = "191,191,64"; penNumber = 21; break;
               case 6: penName = "Oscillating knife";     penColor = "39,126,54"; penNumber = 22; break;
               case 7: penName = "POT";                   penColor = "153,153,102"; penNumber = 23; break;
               case 8: penName = "Rotary Knife";          penColor = "44,131,79"; penNumber = 24; break;

               case 9: penName = "V-Cut 45";                 penColor = "184,170,50"; penNumber = 32; break;
               case 10:penName = "V-Cut 30";                 penColor = "167,167,167"; penNumber = 33; break;
               case 11:penName = "V-cut 22.5";               penColor = "121,33,150"; penNumber = 34; break;
               case 12:penName = "V-Cut 15";                 penColor = "196,60,11"; penNumber = 35; break;
               case 13:penName = "V-Cut 0";                  penColor = "17,4,130"; penNumber = 36; break;
               case 14:
               case 15:penName = "Milling Multipass"; penColor = "255,161,0"; penNumber = 37; break;

               default: penName = "Pen"; penColor = "231,71,24"; penNumber = 0;
           }

           bs.add( HPGL2CommandBuilder.SelectPen(penNumber));
           bs.add( HPGL2CommandBuilder.Terminator );

           bs.add("LN" + penName);
           bs.add(HPGL2CommandBuilder.Terminator);
           bs.add("LC" + penColor);
           bs.add(HPGL2CommandBuilder.Terminator);

           getPort().write( bs );
       }

       for ( ICutPath cutPath : layer.getPaths() )
			cut( cutPath );
	}

	@Override
	@SneakyThrows
	public void doCut( ICutPath cutPath )
	{
		Point testPoint = new Point(0,0);

		ByteString bs;

		Collection<IPathSegment> pathSegments = null; 
		// Curves are sent as Bézier commands only when the driver supports them; otherwise
		// flattened segments are used.
		if (getCutterDriver().driverSupports( ICutterDriver.SupportedFeature.CURVES ))
			pathSegments = cutPath.getPathSegments();
		else
			pathSegments = cutPath.getPathSegmentsFlattened();
		
		for ( Iterator<IPathSegment> iter = pathSegments.iterator(); iter.hasNext(); )
		{
			IPathSegment segment = iter.next();

			// A move-to lifts the pen and a line-to lowers it while moving; any other segment type
			// is skipped.
			if ( segment instanceof MoveToSegment )
			{
				Point endPoint = segment.getEndPoint();
				pointTransformer.transform( endPoint, testPoint );

				bs = HPGL2CommandBuilder.PenUp(convertToUnits(testPoint.y), convertToUnits(testPoint.x));
				bs.add( HPGL2CommandBuilder.Terminator );

				getPort().write( bs.getBytes() );
			}
			else if ( segment instanceof LineToSegment )
			{
				Point endPoint = segment.getEndPoint();
				pointTransformer.transform( endPoint, testPoint );

				bs = HPGL2CommandBuilder.PenDown(convertToUnits(testPoint.y), convertToUnits(testPoint.x));
				bs.add( HPGL2CommandBuilder.Terminator );

				getPort().write( bs.getBytes() );
			}
			else if ( segment instanceof CubicToSegment )
			{
				Point controlPoint1 = segment.getFirstControlPoint();
				Point controlPoint2 = segment.getSecondControlPoint();
				Point endPoint = segment.getEndPoint();
				
				// The cubic points are transformed in place into their own Point objects rather
				// than into testPoint.
				pointTransformer.transform( controlPoint1, controlPoint1 );
				pointTransformer.transform( controlPoint2, controlPoint2 );
				pointTransformer.transform( endPoint, endPoint );

				// convertToUnits(Point) swaps x and y, matching the order used for pen moves.
				bs = HPGL2CommandBuilder.BezierAbsolute(
						convertToUnits( controlPoint1 ), 
						convertToUnits( controlPoint2 ), 
						convertToUnits( endPoint ) );
				bs.add( HPGL2CommandBuilder.Terminator );
				
				getPort().write( bs.getBytes() );
			}
		}
	}

	@SneakyThrows
	public void close()
	{
		 // Tell it we are all finished, pen up, return to 0,0
		getPort().write( HPGL2CommandBuilder.PenUp(0,0).add( HPGL2CommandBuilder.Terminator ) );

		// close the port
		getPort().close();
	}

	/**
	 * Returns the value unchanged, so output units equal the transformed coordinates.
	 */
	private static int convertToUnits( int pixels )
	{
		//TODO implement conversions for other hardware
		return pixels;
	}
	
	/**
	 * Returns a new point with x and y swapped, e.g. (10, 20) becomes (20, 10).
	 */
	private Point convertToUnits( Point point )
	{
		return new Point( convertToUnits( point.y ), convertToUnits( point.x ) );
	}
}
