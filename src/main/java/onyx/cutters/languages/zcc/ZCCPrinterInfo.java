package onyx.cutters.languages.zcc;

/**
 * A printer of the ZCC media match table with the linked list of its media groups,
 * currentMediaGroup marking its tail while appending; next is null on the last printer.
 */
public class ZCCPrinterInfo 
{
	public String printerName;
	/**
	 * Head of the group list; currentMediaGroup only marks its tail.
	 */
	public ZCCMediaGroupInfo MediaGroup;
	public ZCCMediaGroupInfo currentMediaGroup;
	public ZCCPrinterInfo next;
}
