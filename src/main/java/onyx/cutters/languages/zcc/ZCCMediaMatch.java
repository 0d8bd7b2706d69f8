package onyx.cutters.languages.zcc;

/**
 * The ZCC media match table: the linked list of printers, currentPrinter marking its tail while
 * appending.
 */
public class ZCCMediaMatch 
{
	public ZCCPrinterInfo printer;
	/**
	 * Only the tail; walk from printer to see every printer.
	 */
	public ZCCPrinterInfo currentPrinter;
}
