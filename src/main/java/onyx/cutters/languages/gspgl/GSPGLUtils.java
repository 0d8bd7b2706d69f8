package onyx.cutters.languages.gspgl;

/**
 * Unit conversion for GSPGL devices, whose unit is 0.025 mm (2.5 hundredths of a millimetre).
 */
public class GSPGLUtils
{
	private static final double UNIT_FACTOR = 2.5;

	/** Hundredths of a millimetre to device units, truncated toward zero. */
	public static int convertToUnits(int hmm)
	{
		// 1001 gives 400 (400.4 truncated), and -3 gives -1.
		return (int) (hmm / UNIT_FACTOR);
	}

	/** Device units to hundredths of a millimetre. */
	public static int convertFromUnits(int units)
	{
		// A round trip can lose up to 2: 1002 becomes 400, then 1000.
		return (int) Math.round(units * UNIT_FACTOR);
	}
}
