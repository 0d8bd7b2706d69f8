package onyx.comm;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the ports that write to a device of a USB native library, picked from the devices the
 * library finds. Without the library no device is found and open() fails.
 */
public abstract class AbstractUSBPort<D extends UsbDevice> extends AbstractPort {

	D device;
	transient ArrayList<D> deviceList;
	private transient UsbLibrary library;
	private transient int handle;

	public void initTransients() {
		super.initTransients();
		deviceList = new ArrayList<D>();
		// The library is looked up once per initTransients and is null when it cannot be loaded.
		library = library();
	}

	/**
	 * @return the native library, or null when it cannot be loaded
	 */
	abstract UsbLibrary library();

	abstract D newDevice(String description);

	/**
	 * @return the description the device is opened by, or null when none is chosen
	 */
	String deviceName() {
		return device == null ? null : device.toString();
	}

	/**
	 * Lists the connected devices again.
	 */
	void scanPort() {
		deviceList.clear();
		if (library != null) {
			// getDevices gives one description per line. Empty lines, such as the one after a
			// trailing newline, make no device.
			for (String description : library.getDevices().split("\n")) {
				if (!description.isEmpty()) {
					deviceList.add(newDevice(description));
				}
			}
		}
		// The panels are refreshed even when no device was found.
		proxyManager.updateProxies();
	}

	/**
	 * Chooses the device; the panel that calls this already shows it.
	 */
	void setDevice(D device) {
		this.device = device;
	}

	public int open() throws IOException {
		// Closes first, so reopening releases the handle of the earlier open.
		close();
		String name = deviceName();
		if (library == null) {
			throw new IOException("The USB library of the " + this + " port is not available");
		}
		if (name == null) {
			throw new IOException("No USB device is chosen for the " + this + " port");
		}
		int opened = library.open(name, true);
		if (opened < 0) {
			throw new IOException("The USB device " + name + " is not connected");
		}
		handle = opened;
		// The lambda closes the handle captured here. A non-null connection is what marks the port
		// as open for read and write.
		connection = () -> library.close(opened);
		return 0;
	}

	public byte[] read() throws IOException {
		return connection == null ? new byte[0] : library.read(handle);
	}

	public int write(byte[] b) throws IOException {
		if (connection == null) {
			throw new IOException(this + " is not open");
		}
		// A short write counts as a failure.
		if (library.write(handle, b, b.length) != b.length) {
			throw new IOException("Cannot write to the USB device " + deviceName());
		}
		return b.length;
	}
}
