package onyx.comm;

/**
 * Sets the name of the parallel port.
 */
class LPTPort$PortChangeMessage extends PortMessage<String> {

	LPTPort$PortChangeMessage(LPTPort port, String portName) {
		// portName is the combo's selected name, and null when the combo has no items.
		super(port, portName, v -> port.portName = v);
	}
}
