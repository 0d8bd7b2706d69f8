package onyx.cutfile;

/**
 * The rotation, in degrees, that the creating application asks for.
 */
public enum CutRotation
{
	/**
	 * Only quarter turns exist; getRotationValue gives them in degrees.
	 */
	ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

	private final int degrees;

	CutRotation(int degrees)
	{
		this.degrees = degrees;
	}

	public int getRotationValue()
	{
		return degrees;
	}
}
