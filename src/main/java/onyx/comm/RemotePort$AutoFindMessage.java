package onyx.comm;

/**
 * Turns finding the server on this computer on or off.
 */
class RemotePort$AutoFindMessage extends PortMessage<Boolean> {

	RemotePort$AutoFindMessage(RemotePort port, boolean autoFind) {
		// Stores the checkbox state as given; it takes effect only when the message is performed.
		super(port, autoFind, v -> port.autoFind = v);
	}
}
