package onyx.cutters.languages.zcc;

/**
 * One node of the linked list of cut methods of a ZCC media (a method Type and its Color); used
 * marks a method listed under Methods in the job; next is null on the last node.
 */
public class MethodInfo 
{
	/**
	 * The parsers in this package never set used, so a new node starts false.
	 */
	public String methodName;
	public String methodColor;
	public boolean used;
	public MethodInfo next;
}
