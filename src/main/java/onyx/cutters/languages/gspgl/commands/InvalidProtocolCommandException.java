package onyx.cutters.languages.gspgl.commands;

/**
 * A reply is not the command a response class reads, or its data cannot be read.
 */
public class InvalidProtocolCommandException extends Exception
{
	/**
	 * Checked, unlike the link exceptions, so callers must handle an unreadable reply.
	 */
	private static final long serialVersionUID = 1L;
}
