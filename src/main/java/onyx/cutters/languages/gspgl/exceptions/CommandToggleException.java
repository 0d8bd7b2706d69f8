package onyx.cutters.languages.gspgl.exceptions;

/**
 * The device's reply does not carry the toggle of the command it answers.
 */
public class CommandToggleException extends RuntimeException
{
	/**
	 * Unchecked. sendCommand catches it and falls back to probing.
	 */
	private static final long serialVersionUID = 1L;
}
