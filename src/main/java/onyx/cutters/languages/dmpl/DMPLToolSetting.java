package onyx.cutters.languages.dmpl;

/**
 * The choice of the DMPL tool, sent by the tool's name.
 */
public class DMPLToolSetting extends DMPLStringListSetting
{
	public DMPLToolSetting(DMPLSetting$ID settingID, DMPLTool[] possibleValues, DMPLTool defaultValue, boolean useDefaultValue)
	{
		// The list and its default hold names, not enum values; a null default or null tool throws
		// NullPointerException.
		super(settingID, names(possibleValues), defaultValue.name(), useDefaultValue);
	}

	private static String[] names(DMPLTool[] tools)
	{
		// Names keep the order of possibleValues.
		String[] names = new String[tools.length];
		for (int i = 0; i < tools.length; i++)
			names[i] = tools[i].name();
		return names;
	}
}
