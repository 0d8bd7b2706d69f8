package onyx.comm;

/**
 * Sets the transfer mode of the server's parallel port.
 */
class RemoteLPTPort$ModeChangeMessage extends PortMessage<Integer> {

	RemoteLPTPort$ModeChangeMessage(RemoteLPTPort port, int mode) {
		// The mode is stored only when the message is performed, not when it is created.
		super(port, mode, v -> port.mode = v);
	}
}
