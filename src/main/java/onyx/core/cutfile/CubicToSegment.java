package onyx.core.cutfile;

import java.awt.Point;

/**
 * A cubic Bézier curve with its two control points.
 */
public class CubicToSegment extends PathSegment
{
	public CubicToSegment(Point start, Point firstControl, Point secondControl, Point end)
	{
		// The control points are in curve order: firstControl leaves start, and secondControl
		// leads into end.
		super(SegmentType.CUBIC_TO, start, firstControl, secondControl, end);
	}
}
