package onyx.cutters.languages.dmpl;

/**
 * The tools a DMPL cutter can hold; the name is the value of its TOOL setting.
 */
public enum DMPLTool
{
	/**
	 * Renaming a constant changes the value the TOOL setting sends.
	 */
	KNIFE, PEN, POUNCE
}
