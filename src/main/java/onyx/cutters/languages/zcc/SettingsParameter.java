/*
 * One node of a singly linked list of settings parameters, chained through next.
 */
package onyx.cutters.languages.zcc;

class SettingsParameter 
{
	public String parameterID;
	public String TypeID;
	public String LinkedTo;
	public String Value;
	public SettingsParameter next;
}
