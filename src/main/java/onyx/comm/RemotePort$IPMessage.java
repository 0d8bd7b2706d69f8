/*
 * Stores an edited server address into the port when performed.
 */
package onyx.comm;

/**
 * Sets the server's address.
 */
class RemotePort$IPMessage extends PortMessage<String> {

	RemotePort$IPMessage(RemotePort port, String address) {
		super(port, address, v -> port.serverAddress = v);
	}
}
