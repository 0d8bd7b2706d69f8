package onyx.cutters.languages.zcc;

/**
 * A media group of the ZCC media match table with the linked list of its media, currentMedia
 * marking its tail while appending; next is null on the last group.
 */
public class ZCCMediaGroupInfo 
{
	public String mediaGroupName;
	public ZCCMediaInfo Media;
	/**
	 * Tail pointer only; the whole list is reached through Media.
	 */
	public ZCCMediaInfo currentMedia;
	public ZCCMediaGroupInfo next;
}
