package onyx.cutters.languages.gspgl;

/**
 * A tool of a GSPGL cutter; each type sits in its own holder, numbered in the order of the types.
 */
public class GSPGLTool
{
	public enum Type
	{
		PEN_TYPE, KNIFE_TYPE, POUNCE_TYPE, BOMB_TYPE
	}

	final Type type;

	public GSPGLTool(Type type)
	{
		this.type = type;
	}

	/**
	 * @return the text the device shows before the tool change, from the GSPGL strings
	 */
	public String getToolMessage()
	{
		// The key is the type name before the underscore, lowercased: KNIFE_TYPE looks up "knife".
		// A name without an underscore throws StringIndexOutOfBoundsException.
		return GSPGL.getString(type.name().substring(0, type.name().indexOf('_')).toLowerCase());
	}
}
