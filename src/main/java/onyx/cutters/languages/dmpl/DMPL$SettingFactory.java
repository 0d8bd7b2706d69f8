/*
 * Builds DMPLSetting objects from static factory methods, each tagging its result with one
 * DMPLSetting$ID and choosing its kind: bounded integer range, boolean, free string, string list
 * or tool list. Every method forwards useDefaultValue unchanged to the setting it creates. Integer
 * range settings all pass the constant 1 after max, so callers supply only default, min and max.
 * TOOL_ACCEPT and the one-argument FLEX_CUT build their own value lists and take the first entry
 * as default. No method keeps state, so they can be called in any order.
 */
package onyx.cutters.languages.dmpl;

/**
 *	This class is used as the factory for creating DMPL settings.
 */
public class DMPL$SettingFactory
{	
	/**
	 * Default, min and max are forwarded as given; nothing here checks that min <= defaultValue <=
	 * max, so a caller passing 5, 10, 20 gets that setting unchanged.
	 */
	public static DMPLSetting CONCATENATION(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.CONCATENATION, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting AUTOLOAD(boolean defaultState, boolean useDefaultValue)
	{ return new DMPLBooleanSetting(DMPLSetting$ID.AUTOLOAD, defaultState, useDefaultValue); }
	public static DMPLSetting EMULATION(String defaultValue, boolean useDefaultValue)
	{ return new DMPLStringSetting(DMPLSetting$ID.EMULATION, defaultValue, useDefaultValue); }
	public static DMPLSetting SMOOTHING(boolean defaultState, boolean useDefaultValue)
	{ return new DMPLBooleanSetting(DMPLSetting$ID.SMOOTHING, defaultState, useDefaultValue); }
	/**
	 * The value list is fixed, so callers can only choose whether the default applies, not what
	 * the default is.
	 */
	public static DMPLSetting TOOL_ACCEPT(boolean useDefaultValue)
	{
		String[] 							possibleValues 	= {"ACCEPT", "IGNORE"};
		// Index 0 makes "ACCEPT" the default; reordering the array changes the default.
		String								defaultValue	= possibleValues[0];
		
		return new DMPLStringListSetting(DMPLSetting$ID.TOOL_ACCEPT, possibleValues, defaultValue, useDefaultValue);
	}
	
	/**
	 * Unlike TOOL_ACCEPT, the caller provides both the list and the default; membership of
	 * defaultValue in possibleValues is not checked here.
	 */
	public static DMPLSetting SPECIAL_LOAD(String[] possibleValues, String defaultValue, boolean useDefaultValue)
	{ return new DMPLStringListSetting(DMPLSetting$ID.SPECIAL_LOAD, possibleValues, defaultValue, useDefaultValue); }
	public static DMPLSetting KNIFE_PRESSURE(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.KNIFE_PRESSURE, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting PEN_PRESSURE(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.PEN_PRESSURE, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting POUNCE_PRESSURE(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.POUNCE_PRESSURE, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting POUNCE_GAP(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.POUNCE_GAP, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting DRAG_OFFSET(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.DRAG_OFFSET, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting VELOCITY(String[] possibleValues, String defaultValue, boolean useDefaultValue)
	{ return new DMPLStringListSetting(DMPLSetting$ID.VELOCITY, possibleValues, defaultValue, useDefaultValue); }	

	/**
	 * Tool choices are DMPLTool objects rather than strings, so this is the only method that
	 * builds a DMPLToolSetting.
	 */
	public static DMPLSetting TOOL(DMPLTool[] possibleValues, DMPLTool defaultValue, boolean useDefaultValue)
	{ return new DMPLToolSetting(DMPLSetting$ID.TOOL, possibleValues, defaultValue, useDefaultValue); }
	
	public static DMPLSetting OVERCUT(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.OVERCUT, defaultValue, min, max, 1, useDefaultValue); }
	/**
	 * This overload yields a three-value string list with "OFF" first as default, while the
	 * two-argument overload below yields a boolean setting under the same ID.
	 */
	public static DMPLSetting FLEX_CUT(boolean useDefaultValue)
	{
		String[] 							possibleValues 	= {"OFF", "MODE1", "MODE2"};
		String								defaultValue	= possibleValues[0];
		
		return new DMPLStringListSetting(DMPLSetting$ID.FLEX_CUT, possibleValues, defaultValue, useDefaultValue);
	}
	/**
	 * The extra boolean parameter is what makes Java pick this overload, so FLEX_CUT(true) and
	 * FLEX_CUT(true, true) produce settings of different kinds.
	 */
	public static DMPLSetting FLEX_CUT(boolean defaultState, boolean useDefaultValue)
	{ return new DMPLBooleanSetting(DMPLSetting$ID.FLEX_CUT, defaultState, useDefaultValue); }
	public static DMPLSetting CUT_LENGTH(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.CUT_LENGTH, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting FLEX_LENGTH(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.FLEX_LENGTH, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting FLEX_PRESSURE(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.FLEX_PRESSURE, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting FULL_PRESSURE(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.FULL_PRESSURE, defaultValue, min, max, 1, useDefaultValue); }
	public static DMPLSetting RECUT_OFFSET(int defaultValue, int min, int max, boolean useDefaultValue)
	{ return new DMPLBoundedRangeSetting(DMPLSetting$ID.RECUT_OFFSET, defaultValue, min, max, 1, useDefaultValue); }
	/**
	 * Built as a boolean setting, so it carries only an on or off state and no value list.
	 */
	public static DMPLSetting OPOS_SHEET_MODE(boolean defaultState, boolean useDefaultValue)
	{ return new DMPLBooleanSetting(DMPLSetting$ID.OPOS_SHEET_MODE, defaultState, useDefaultValue); }
}
