package onyx.core.cutfile;

import java.awt.Point;

/**
 * Starts a sub-path at its end point.
 */
public class MoveToSegment extends PathSegment
{
	public MoveToSegment(Point start, Point end)
	{
		// A move has no control points, so both are null.
		super(SegmentType.MOVE_TO, start, null, null, end);
	}
}
