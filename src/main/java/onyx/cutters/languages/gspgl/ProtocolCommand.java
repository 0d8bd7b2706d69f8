package onyx.cutters.languages.gspgl;

import java.util.Arrays;

import onyx.cutters.languages.gspgl.exceptions.EmptyResponseException;

/**
 * One frame of the GSPGL link: STX, the link control byte, the command byte, the data length in
 * two bytes (high first) and the data. A probe frame is STX and the link control byte alone.
 * Commands: 20 status poll, 22 abort, 23 position, 27 keypress, 34 feature query, 35 feature
 * reply, 36 enable feature, 50 plot data.
 */
public class ProtocolCommand
{
	public static final byte STX = 2;

	public final LinkControlByte linkControlByte;
	public final byte commandByte;
	public final byte[] data;

	public ProtocolCommand(LinkControlByte linkControlByte, byte commandByte, byte[] data)
	{
		this.linkControlByte = linkControlByte;
		this.commandByte = commandByte;
		// Null data is stored as an empty array, so getBytes writes length 0.
		this.data = data == null ? new byte[0] : data;
	}

	/** A probe frame, which carries no command. */
	public ProtocolCommand(LinkControlByte linkControlByte)
	{
		this(linkControlByte, (byte) 0, null);
	}

	/**
	 * Reads a received frame.
	 *
	 * @throws EmptyResponseException when the bytes are not one whole frame
	 */
	public ProtocolCommand(byte[] received)
	{
		// Fewer than two bytes, or no leading STX, cannot be a frame.
		if (received.length < 2 || received[0] != STX)
			throw new EmptyResponseException();
		linkControlByte = new LinkControlByte(received[1]);
		// A two-byte frame carries no command, so commandByte is 0 and the data is empty.
		if (received.length == 2)
		{
			commandByte = 0;
			data = new byte[0];
			return;
		}
		// Frames of 3 or 4 bytes get length -1, so the check below rejects them. Length bytes
		// 0x01, 0x02 mean 258 data bytes, making a 263-byte frame.
		int length = received.length < 5 ? -1 : ((received[3] & 0xFF) << 8) | (received[4] & 0xFF);
		if (received.length != 5 + length)
			throw new EmptyResponseException();
		commandByte = received[2];
		// The data is copied out of the received array.
		data = Arrays.copyOfRange(received, 5, received.length);
	}

	public byte[] getBytes()
	{
		if (linkControlByte.probe)
			return new byte[] {STX, linkControlByte.toByte()};
		byte[] frame = new byte[5 + data.length];
		frame[0] = STX;
		frame[1] = linkControlByte.toByte();
		frame[2] = commandByte;
		// The length is written high byte first: 300 bytes gives 0x01, 0x2C.
		frame[3] = (byte) (data.length >> 8);
		frame[4] = (byte) data.length;
		System.arraycopy(data, 0, frame, 5, data.length);
		return frame;
	}

	public boolean isSupportedFeatureResponse()
	{
		return commandByte == 35;
	}

	public boolean isKeypressResponse()
	{
		return commandByte == 27;
	}

	public boolean isPositionResponse()
	{
		return commandByte == 23;
	}
}
