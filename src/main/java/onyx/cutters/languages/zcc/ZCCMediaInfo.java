package onyx.cutters.languages.zcc;

/**
 * A media of the ZCC media match table and the name of the ZCC material it is matched to; next is
 * null on the last media.
 */
public class ZCCMediaInfo 
{
	public String mediaName;
	public String ZCCModeName;
	/**
	 * Null by default, so a new node ends the list.
	 */
	public ZCCMediaInfo next;
}
