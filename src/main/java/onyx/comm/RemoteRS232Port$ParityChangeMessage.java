package onyx.comm;

/**
 * Sets the parity code of the server's serial port (0 none, 1 odd, 2 even, 3 mark, 4 space).
 */
class RemoteRS232Port$ParityChangeMessage extends PortMessage<Integer> {

	RemoteRS232Port$ParityChangeMessage(RemoteRS232Port port, int parity) {
		// The int is boxed to Integer; the setter stores it in parity.
		super(port, parity, v -> port.parity = v);
	}
}
