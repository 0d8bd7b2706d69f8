package onyx.core.cutfile;

import java.awt.Point;

/**
 * A straight cut. The closing edge of a sub-path is a LineToSegment of type CLOSE that ends at the
 * sub-path's start: writers that switch on the segment type see CLOSE, and OXFWriter, which tests
 * the class, still cuts the closing edge.
 */
public class LineToSegment extends PathSegment
{
	/**
	 * @param close true for the closing edge of a sub-path (type CLOSE)
	 */
	public LineToSegment(Point start, Point end, boolean close)
	{
		// A straight edge has no control points, so both are passed as null.
		super(close ? SegmentType.CLOSE : SegmentType.LINE_TO, start, null, null, end);
	}
}
