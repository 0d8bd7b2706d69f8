package onyx.core.cutfile;

import java.awt.Point;

import onyx.cutfile.IPathSegment;

/**
 * The points of one path segment; the getters hand out copies, so callers may change them.
 */
abstract class PathSegment implements IPathSegment
{
	private final SegmentType type;
	private final Point start, firstControl, secondControl, end;

	PathSegment(SegmentType type, Point start, Point firstControl, Point secondControl, Point end)
	{
		this.type = type;
		// Points are copied on the way in as well as out. A caller that later changes its own
		// Point does not move the segment.
		this.start = new Point(start);
		// Only the control points may be null. The start and end must be given.
		this.firstControl = firstControl == null ? null : new Point(firstControl);
		this.secondControl = secondControl == null ? null : new Point(secondControl);
		this.end = new Point(end);
	}

	public SegmentType getSegmentType()
	{
		return type;
	}

	public Point getStartPoint()
	{
		return new Point(start);
	}

	public Point getEndPoint()
	{
		return new Point(end);
	}

	/**
	 * @return the first control point of a curve, null for other segments
	 */
	public Point getFirstControlPoint()
	{
		return firstControl == null ? null : new Point(firstControl);
	}

	/**
	 * @return the second control point of a curve, null for other segments
	 */
	public Point getSecondControlPoint()
	{
		return secondControl == null ? null : new Point(secondControl);
	}
}
