package onyx.comm;

/**
 * Sets the name of the server's parallel port.
 */
class RemoteLPTPort$PortChangeMessage extends PortMessage<String> {

	RemoteLPTPort$PortChangeMessage(RemoteLPTPort port, String portName) {
		// The port name changes only when the message is performed, which may be later on the
		// active thread.
		super(port, portName, v -> port.portName = v);
	}
}
