package onyx.cutters.languages.gspgl.exceptions;

/**
 * The device refused a command because its buffer is full; the command is sent again later.
 */
public class NAKBufferFullException extends RuntimeException
{
	/**
	 * Unchecked. sendCommand catches it and resends after 200 ms.
	 */
	private static final long serialVersionUID = 1L;
}
