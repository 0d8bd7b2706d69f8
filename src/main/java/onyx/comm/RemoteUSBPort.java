package onyx.comm;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import javax.swing.JComponent;

import onyx.framework.ui.IVisualProxy;

/**
 * A USB device of a remote port server, picked from the devices the server lists.
 */
public class RemoteUSBPort extends RemotePort {

	UsbDevice device;
	/**
	 * Not saved; initTransients must create it before a scan or a panel reads it.
	 */
	transient ArrayList<UsbDevice> deviceList;
	transient boolean connected;	// true while the server answers

	public void initTransients() {
		super.initTransients();
		deviceList = new ArrayList<UsbDevice>();
	}

	public PortType type() {
		return PortType.RemoteUSB;
	}

	/**
	 * Nothing is held open: every request has a connection of its own, and each scan asks the
	 * server.
	 */
	void connect() {
	}

	void disconnect() {
		connected = false;
	}

	/**
	 * Asks the server for its devices.
	 */
	void scanPort() {
		// Cleared first, so a failed scan leaves an empty list and connected false.
		deviceList.clear();
		try (Socket server = openSocket()) {
			// Each field after OK becomes one entry.
			for (String description : ask(server, "DEVICES")) {
				deviceList.add(new UsbDevice(description));
			}
			connected = true;
		} catch (IOException e) {
			connected = false;
		}
		// Runs after success and failure alike, so panels show the new list and header.
		proxyManager.updateProxies();
	}

	/**
	 * Chooses the device; the panel that calls this already shows it.
	 */
	void setDevice(UsbDevice device) {
		this.device = device;
	}

	String[] target() throws IOException {
		// open calls this after the socket connects; the IOException makes open close that socket.
		if (device == null) {
			throw new IOException("No USB device of the remote port server is chosen");
		}
		return new String[] {"USB", device.toString()};
	}

	IVisualProxy createUI(JComponent server) {
		return new RemoteUSBPort$ProxyUI(this, server);
	}
}
