package onyx.cutters.languages.gspgl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import onyx.comm.MemoryPort;

/**
 * Stand-in for a GSPGL cutter on its cable (hardware that cannot be had here): a port whose
 * writes reach the cutter and whose reads return the cutter's replies. Raw (unframed) writes are
 * taken silently; every frame but an abort (22) gets one reply, and a probe gets the last reply
 * again. The cutter answers status polls (20), keypresses (27 on the poll after a message),
 * feature queries (35 for 34), enables (36) and plot data (50), replying 23 with its position to
 * "OA;". Plot data that does not fit its buffer is refused with NAK and buffer full; the buffer
 * empties at drainPerMs bytes a millisecond. After "PG;" it reports the job ended by setting job
 * aborted, as does abort(). It can also answer with a wrong toggle, or fall silent.
 */
public class GSPGLCutterStandIn extends MemoryPort
{
	private static final Pattern POSITION = Pattern.compile("(?:PU|PD|MA)(-?\\d+),(-?\\d+);");

	/** Every frame received, probes included. */
	public final List<ProtocolCommand> frames = new ArrayList<ProtocolCommand>();
	/** The plot data accepted, in order. */
	public final StringBuilder plotData = new StringBuilder();
	public int bufferCapacity = Integer.MAX_VALUE;
	public double drainPerMs = 1;
	public int naks;
	public int wrongToggles;
	public boolean silent;

	private final Set<Byte> supported = new HashSet<Byte>();
	private int buffered;
	private long drained = System.currentTimeMillis();
	private boolean running;
	private boolean aborted;
	private boolean keypressPending;
	private String position = "0,0";
	private ProtocolCommand lastReply;

	/**
	 * @param features the features this cutter has
	 */
	public GSPGLCutterStandIn(GSPGLFeature... features)
	{
		super(65536, true, true);
		setReadTimeoutLength(1000);
		for (GSPGLFeature feature : features)
			supported.add(feature.enableCommand().getBytes()[0]);
	}

	/** The operator aborts the job: every later reply says so. */
	public void abort()
	{
		aborted = true;
	}

	@Override
	public int write(byte[] b)
	{
		int length = super.write(b);
		if (b.length == 0 || b[0] != ProtocolCommand.STX)
			return length;
		ProtocolCommand frame = new ProtocolCommand(b);
		frames.add(frame);
		ProtocolCommand reply = frame.linkControlByte.probe ? lastReply : answer(frame);
		if (reply == null || silent)
			return length;
		if (wrongToggles > 0 && !frame.linkControlByte.probe)
		{
			wrongToggles--;
			LinkControlByte wrong = new LinkControlByte(reply.linkControlByte.toByte());
			wrong.toggleValue = !wrong.toggleValue;
			pushReadData(new ProtocolCommand(wrong, reply.commandByte, reply.data).getBytes());
		}
		else
			pushReadData(reply.getBytes());
		return length;
	}

	private ProtocolCommand answer(ProtocolCommand frame)
	{
		byte command = 20;
		byte[] data = null;
		LinkControlByte lcb = LinkControlByte.Command(frame.linkControlByte.toggleValue);
		long now = System.currentTimeMillis();
		buffered = (int) Math.max(0, buffered - (now - drained) * drainPerMs);
		drained = now;
		switch (frame.commandByte)
		{
		case 22:
			return null;
		case 20:
			if (keypressPending)
				command = 27;
			keypressPending = false;
			break;
		case 34:
			command = 35;
			byte code = frame.data[0];
			data = new byte[] {code, (byte) (supported.contains(code) ? 1 : 0), 1};
			break;
		case 50:
			if (buffered + frame.data.length > bufferCapacity)
			{
				naks++;
				lcb.nak = true;
				lcb.bufferFull = true;
				break;
			}
			buffered += frame.data.length;
			String text = new String(frame.data, StandardCharsets.US_ASCII);
			plotData.append(text);
			running = true;
			for (Matcher m = POSITION.matcher(text); m.find();)
				position = m.group(1) + "," + m.group(2);
			keypressPending |= text.contains("WD");
			aborted |= text.contains("PG;");
			if (text.contains("OA;"))
			{
				command = 23;
				data = position.getBytes(StandardCharsets.US_ASCII);
			}
			break;
		default:
			break;
		}
		lcb.jobRunning = running && !aborted;
		lcb.jobAborted = aborted;
		lastReply = new ProtocolCommand(lcb, command, data);
		return lastReply;
	}
}
