package onyx.comm;

/**
 * Sets the stop bits of the server's serial port (3: one and a half).
 */
class RemoteRS232Port$StopChangeMessage extends PortMessage<Integer> {

	RemoteRS232Port$StopChangeMessage(RemoteRS232Port port, Integer stopBits) {
		// Passes the new value and a setter that stores it in stopBits.
		super(port, stopBits, v -> port.stopBits = v);
	}
}
