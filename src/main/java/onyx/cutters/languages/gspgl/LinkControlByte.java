package onyx.cutters.languages.gspgl;

/**
 * The link control byte that follows STX in every frame. Its bits: 0 the toggle, 1 probe, 2 NAK,
 * 3 buffer full, 4 job running, 5 job aborted. The host sets the toggle (flipped for every new
 * command) or the probe bit; the device echoes the toggle of the command it answers and reports
 * its state in the other bits.
 */
public class LinkControlByte
{
	/**
	 * Bit masks for bits 0 to 5, matching the order given in the class comment.
	 */
	private static final int TOGGLE = 1, PROBE = 2, NAK = 4, BUFFER_FULL = 8, JOB_RUNNING = 16, JOB_ABORTED = 32;

	public boolean toggleValue;
	public boolean probe;
	public boolean nak;
	public boolean bufferFull;
	public boolean jobRunning;
	public boolean jobAborted;

	private LinkControlByte()
	{
	}

	LinkControlByte(byte b)
	{
		// Decodes a received byte. Bits 6 and 7 are ignored.
		toggleValue = (b & TOGGLE) != 0;
		probe = (b & PROBE) != 0;
		nak = (b & NAK) != 0;
		bufferFull = (b & BUFFER_FULL) != 0;
		jobRunning = (b & JOB_RUNNING) != 0;
		jobAborted = (b & JOB_ABORTED) != 0;
	}

	public static LinkControlByte Command(boolean toggle)
	{
		// Only the toggle is set. NAK and the state bits are always zero in a host command.
		LinkControlByte lcb = new LinkControlByte();
		lcb.toggleValue = toggle;
		return lcb;
	}

	/** Asks the device to repeat its last reply. */
	public static LinkControlByte Probe()
	{
		LinkControlByte lcb = new LinkControlByte();
		lcb.probe = true;
		return lcb;
	}

	public boolean isNAK()
	{
		return nak;
	}

	byte toByte()
	{
		// The inverse of the byte constructor for bits 0 to 5.
		return (byte) ((toggleValue ? TOGGLE : 0) | (probe ? PROBE : 0) | (nak ? NAK : 0)
				| (bufferFull ? BUFFER_FULL : 0) | (jobRunning ? JOB_RUNNING : 0) | (jobAborted ? JOB_ABORTED : 0));
	}
}
