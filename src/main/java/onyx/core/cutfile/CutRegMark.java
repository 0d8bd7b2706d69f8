package onyx.core.cutfile;

import java.awt.Point;

import onyx.cutter.ICutRegMark;

/**
 * A registration mark at a point, in hundredths of a millimetre.
 */
public class CutRegMark implements ICutRegMark
{
	/** The type of an alignment mark, the only kind made here. */
	public static final int ALIGNMENT_MARK = 1;

	private final int x, y;
	private final String source;

	/**
	 * @param source what made the mark, e.g. "Onyx" or the type read from a cut-list file
	 */
	public CutRegMark(int x, int y, String source)
	{
		this.x = x;
		this.y = y;
		this.source = source;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	/**
	 * x() and y() return the same values as getX() and getY().
	 */
	public int x()
	{
		return x;
	}

	public int y()
	{
		return y;
	}

	public Point getPoint()
	{
		return new Point(x, y);
	}

	/**
	 * Always ALIGNMENT_MARK, whatever the source says.
	 */
	public int getType()
	{
		return ALIGNMENT_MARK;
	}

	/**
	 * @return what made the mark
	 */
	public String getSource()
	{
		return source;
	}
}
