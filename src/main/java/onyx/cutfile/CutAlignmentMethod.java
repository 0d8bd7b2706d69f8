package onyx.cutfile;

/**
 * How the cutter aligns the cut file on the material.
 */
public enum CutAlignmentMethod
{
	/**
	 * These strings are what getStorageValue writes to files.
	 */
	FRONT_TRAILING("front trailing"), FRONT_LEADING("front leading");

	private final String storageValue;

	CutAlignmentMethod(String storageValue)
	{
		this.storageValue = storageValue;
	}

	/**
	 * @return the name under which the method is written to a file
	 */
	public String getStorageValue()
	{
		return storageValue;
	}
}
