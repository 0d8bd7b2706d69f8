package onyx.comm;

/**
 * Sets the port name of a Summa USB port.
 */
class USBSummaPortPortChangeMessage extends PortMessage<String> {

	USBSummaPortPortChangeMessage(USBSummaPort port, String portName) {
		// The lambda stores the new name in the port when the message is applied.
		super(port, portName, v -> port.portName = v);
	}
}
