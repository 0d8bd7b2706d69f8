package onyx.cutfile;

import java.util.Collection;

/**
 * A path to cut, made of segments.
 */
public interface ICutPath extends ICutShape
{
	/**
	 * Curves stay curves here; getPathSegmentsFlattened gives lines only.
	 */
	public Collection<IPathSegment> getPathSegments();

	/**
	 * @return the segments with every curve replaced by a run of lines
	 */
	public Collection<IPathSegment> getPathSegmentsFlattened();

	public void setVisible(boolean visible);
}
