package onyx.core.cutfile;

import java.awt.Rectangle;

import onyx.cutfile.ICutFile;
import onyx.cutter.ICutRegMark;

/**
 * Finds the corner marks a driver lines the cut file up with.
 */
public final class CutFileUtils
{
	private CutFileUtils()
	{
	}

	/**
	 * @return the mark nearest the top-left corner (smallest x + y); without marks, the top-left
	 *         corner of the bounding box
	 */
	public static ICutRegMark getTopLeftMark(ICutFile file)
	{
		return corner(file, false);
	}

	/**
	 * @return the mark nearest the top-right corner (smallest y - x); without marks, the top-right
	 *         corner of the bounding box
	 */
	public static ICutRegMark getTopRightMark(ICutFile file)
	{
		return corner(file, true);
	}

	private static ICutRegMark corner(ICutFile file, boolean right)
	{
		ICutRegMark best = null;
		long bestScore = Long.MAX_VALUE;
		for (ICutRegMark mark : file.getRegistrationMarks())
		{
			// The score is computed in long, so large coordinates cannot wrap around int.
			long score = right ? (long) mark.y() - mark.x() : (long) mark.y() + mark.x();
			// Because the comparison is strict, the first of several equally scored marks wins.
			if (score < bestScore)
			{
				best = mark;
				bestScore = score;
			}
		}
		if (best == null)
		{
			Rectangle box = file.calculateBoundingBox(false);
			// For example, a box at (100, 200) that is 500 wide gives a top-right mark at (600,
			// 200).
			best = new CutRegMark(right ? box.x + box.width : box.x, box.y, "bounding box");
		}
		return best;
	}
}
