package onyx.cutters.languages.gspgl.exceptions;

/**
 * The device gave no usable reply to a command and five probes.
 */
public class DeviceTimeOutException extends RuntimeException
{
	/**
	 * Unchecked. initialize turns it into InterruptedException; other callers receive it as is.
	 */
	private static final long serialVersionUID = 1L;
}
