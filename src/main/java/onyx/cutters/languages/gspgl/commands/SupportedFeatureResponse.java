package onyx.cutters.languages.gspgl.commands;

import onyx.cutters.languages.gspgl.ProtocolCommand;

/**
 * The device's answer to a feature query (command 35): the feature code, then 1 or 0 for
 * supported and for available now.
 */
public class SupportedFeatureResponse
{
	private final boolean supported;
	private final boolean available;

	public SupportedFeatureResponse(ProtocolCommand command) throws InvalidProtocolCommandException
	{
		// Needs at least three data bytes. Byte 0, the feature code, is not read.
		if (command == null || !command.isSupportedFeatureResponse() || command.data.length < 3)
			throw new InvalidProtocolCommandException();
		// Any non-zero byte counts as true.
		supported = command.data[1] != 0;
		available = command.data[2] != 0;
	}

	public boolean isSupported()
	{
		return supported;
	}

	public boolean isAvailable()
	{
		return available;
	}
}
