package onyx.comm;

/**
 * Sets the name of the server's serial port; sent by the port's panel.
 */
class RemoteRS232Port$ProxyUI$PortChangeMessage extends PortMessage<String> {

	RemoteRS232Port$ProxyUI$PortChangeMessage(RemoteRS232Port$ProxyUI ui, String portName) {
		// The port comes from the panel's owner; the setter stores the name in portName.
		super(ui.owner, portName, v -> ui.owner.portName = v);
	}
}
