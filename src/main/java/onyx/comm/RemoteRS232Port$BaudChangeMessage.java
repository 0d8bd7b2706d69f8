package onyx.comm;

/**
 * Sets the baud rate of the server's serial port.
 */
class RemoteRS232Port$BaudChangeMessage extends PortMessage<Integer> {

	RemoteRS232Port$BaudChangeMessage(RemoteRS232Port port, Integer baudRate) {
		// Passes the new value and a setter that stores it in baudRate.
		super(port, baudRate, v -> port.baudRate = v);
	}
}
