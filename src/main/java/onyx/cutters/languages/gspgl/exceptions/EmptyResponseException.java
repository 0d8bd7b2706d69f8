package onyx.cutters.languages.gspgl.exceptions;

/**
 * The device's reply was empty or not a frame.
 */
public class EmptyResponseException extends RuntimeException
{
	/**
	 * Unchecked. ProtocolCommand also throws it for a malformed frame, and sendCommand catches it.
	 */
	private static final long serialVersionUID = 1L;
}
