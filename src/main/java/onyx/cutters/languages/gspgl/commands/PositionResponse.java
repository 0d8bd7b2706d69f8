package onyx.cutters.languages.gspgl.commands;

import java.awt.Point;
import java.nio.charset.StandardCharsets;

import onyx.cutters.languages.gspgl.GSPGLUtils;
import onyx.cutters.languages.gspgl.ProtocolCommand;

/**
 * The device's position reply (command 23): the text "a,b" in device units, y first, as the host
 * sends coordinates.
 */
public class PositionResponse
{
	private final Point position;

	public PositionResponse(ProtocolCommand command) throws InvalidProtocolCommandException
	{
		if (command == null || !command.isPositionResponse())
			throw new InvalidProtocolCommandException();
		// "400,1000" gives x 2500 and y 1000, because the two values swap places and are
		// converted.
		String[] values = new String(command.data, StandardCharsets.US_ASCII).trim().split(",");
		try
		{
			position = new Point(GSPGLUtils.convertFromUnits(Integer.parseInt(values[1].trim())),
					GSPGLUtils.convertFromUnits(Integer.parseInt(values[0].trim())));
		}
		catch (RuntimeException e)
		{
			// Fewer than two values, or values that are not numbers, end up here.
			throw new InvalidProtocolCommandException();
		}
	}

	/**
	 * @return the position in hundredths of a millimetre
	 */
	public Point getPosition()
	{
		return position;
	}
}
