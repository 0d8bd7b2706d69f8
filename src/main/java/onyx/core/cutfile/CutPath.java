package onyx.core.cutfile;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;

/**
 * A cut path: a list of segments in hundredths of a millimetre, made from a Java shape.
 */
public class CutPath implements ICutPath
{
	/** Largest distance, in hundredths of a millimetre, between a curve and its flattened lines. */
	private static final double FLATNESS = 2.0;

	private final List<IPathSegment> segments;
	private boolean visible = true;

	private CutPath(List<IPathSegment> segments)
	{
		this.segments = segments;
	}

	/**
	 * Makes a cut path of the shape; quadratic curves become cubics, coordinates are rounded.
	 */
	public static ICutPath createPath(GeneralPath path)
	{
		return new CutPath(segments(path.getPathIterator(null), false));
	}

	/**
	 * @return a copy of the path with every point transformed
	 */
	static ICutPath createTransformedPath(ICutPath path, AffineTransform transform)
	{
		// Points are rounded again after the transform, so chained transforms can drift by up to
		// half a unit each time.
		return new CutPath(segments(toShape(path).getPathIterator(transform), false));
	}

	public Collection<IPathSegment> getPathSegments()
	{
		// Read-only view. Segments are fixed once the path is built.
		return Collections.unmodifiableList(segments);
	}

	/**
	 * Curves become runs of LINE_TO segments, and the closing edge of a sub-path is a LINE_TO too.
	 */
	public Collection<IPathSegment> getPathSegmentsFlattened()
	{
		// Flattened points are rounded to whole hundredths as well.
		return segments(toShape(this).getPathIterator(null, FLATNESS), true);
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * @return the path as a Java shape
	 */
	static GeneralPath toShape(ICutPath path)
	{
		GeneralPath shape = new GeneralPath();
		for (IPathSegment s : path.getPathSegments())
		{
			Point e = s.getEndPoint();
			switch (s.getSegmentType())
			{
				case MOVE_TO:
					shape.moveTo(e.x, e.y);
					break;
				case LINE_TO:
					shape.lineTo(e.x, e.y);
					break;
				case CUBIC_TO:
					Point c1 = s.getFirstControlPoint(), c2 = s.getSecondControlPoint();
					shape.curveTo(c1.x, c1.y, c2.x, c2.y, e.x, e.y);
					break;
				case CLOSE:
					shape.closePath();
					break;
			}
		}
		return shape;
	}

	/**
	 * @return the bounds of the flattened path, so that control points do not widen them
	 */
	static java.awt.Rectangle getBounds(ICutPath path)
	{
		GeneralPath flat = new GeneralPath();
		flat.append(toShape(path).getPathIterator(null, FLATNESS), false);
		return flat.getBounds();
	}

	/**
	 * Turns the iterator's segments into path segments. A line back to the sub-path's start that is
	 * followed by a close is folded into the closing segment.
	 */
	private static List<IPathSegment> segments(PathIterator it, boolean flat)
	{
		List<IPathSegment> list = new ArrayList<IPathSegment>();
		double[] c = new double[6];
		// current starts at (0, 0), so the first MOVE_TO is recorded as starting from the origin.
		Point current = new Point(), start = new Point();
		for (; !it.isDone(); it.next())
		{
			switch (it.currentSegment(c))
			{
				case PathIterator.SEG_MOVETO:
					start = point(c, 0);
					list.add(new MoveToSegment(current, start));
					current = start;
					break;
				case PathIterator.SEG_LINETO:
					list.add(new LineToSegment(current, point(c, 0), false));
					current = point(c, 0);
					break;
				case PathIterator.SEG_QUADTO:
					// the same curve as a cubic: each control point lies 2/3 of the way to the quad's one
					double[] q = { current.x + 2 * (c[0] - current.x) / 3, current.y + 2 * (c[1] - current.y) / 3,
						c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3 };
					list.add(new CubicToSegment(current, point(q, 0), point(q, 2), point(c, 2)));
					current = point(c, 2);
					break;
				case PathIterator.SEG_CUBICTO:
					list.add(new CubicToSegment(current, point(c, 0), point(c, 2), point(c, 4)));
					current = point(c, 4);
					break;
				case PathIterator.SEG_CLOSE:
					IPathSegment last = list.isEmpty() ? null : list.get(list.size() - 1);
					// The comparison uses rounded points, so a line ending within rounding of the
					// start is folded too.
					if (last != null && last.getSegmentType() == IPathSegment.SegmentType.LINE_TO
						&& last.getEndPoint().equals(start))
					{
						list.remove(list.size() - 1);
						// The closing segment then starts where the removed line started, so it
						// covers the whole final edge.
						current = last.getStartPoint();
					}
					list.add(new LineToSegment(current, start, !flat));
					current = start;
					break;
			}
		}
		return list;
	}

	private static Point point(double[] c, int i)
	{
		// Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
		return new Point((int) Math.round(c[i]), (int) Math.round(c[i + 1]));
	}
}
