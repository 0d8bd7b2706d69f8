/*
 * Holds one media's text fields and the heads and append cursors of its parameter and method
 * lists.
 */
package onyx.cutters.languages.zcc;

public class ZCCMedia {
	String Type;
	String GUID;
	String Description;
	String Name;
	String Thickness;
	String Version;
	public SettingsParameter parameter;
	public SettingsParameter currentParameter;
	public MethodInfo methodInfo;
	public MethodInfo currentMethod;
}
