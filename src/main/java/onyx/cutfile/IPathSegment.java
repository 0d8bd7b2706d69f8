package onyx.cutfile;

import java.awt.Point;

/**
 * One segment of a cut path. Every segment knows its start point, which is the end point of the
 * segment before it. Points are returned as copies.
 */
public interface IPathSegment
{
	/**
	 * The kinds of segment. A CLOSE segment ends at the start of its sub-path.
	 */
	public enum SegmentType
	{
		MOVE_TO, LINE_TO, CUBIC_TO, CLOSE
	}

	public SegmentType getSegmentType();

	public Point getStartPoint();

	public Point getEndPoint();

	/**
	 * Null unless the type is CUBIC_TO. Both control points belong to curves.
	 */
	public Point getFirstControlPoint();

	public Point getSecondControlPoint();
}
