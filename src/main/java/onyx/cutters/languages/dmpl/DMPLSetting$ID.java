package onyx.cutters.languages.dmpl;

/**
 * The DMPL device settings; each name is the keyword the device takes after SET, and its lower
 * case form is the key of its label in the DMPL strings.
 */
public enum DMPLSetting$ID
{
	/**
	 * Renaming a constant changes both the keyword sent to the device and its label key.
	 */
	CONCATENATION, AUTOLOAD, EMULATION, SMOOTHING, TOOL_ACCEPT, SPECIAL_LOAD, KNIFE_PRESSURE,
	PEN_PRESSURE, POUNCE_PRESSURE, POUNCE_GAP, DRAG_OFFSET, VELOCITY, TOOL, OVERCUT, FLEX_CUT,
	CUT_LENGTH, FLEX_LENGTH, FLEX_PRESSURE, FULL_PRESSURE, RECUT_OFFSET, OPOS_SHEET_MODE
}
