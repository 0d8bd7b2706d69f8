package onyx.comm;

/**
 * Sets the data bits of the server's serial port.
 */
class RemoteRS232Port$DataChangeMessage extends PortMessage<Integer> {

	RemoteRS232Port$DataChangeMessage(RemoteRS232Port port, Integer dataBits) {
		// Passes the new value and a setter that stores it in dataBits.
		super(port, dataBits, v -> port.dataBits = v);
	}
}
