package onyx.comm;

/**
 * The calls of a USB native library (USB, GCCUSB) that the USB ports use. A device is opened by its
 * description, as getDevices lists it, one per line.
 */
interface UsbLibrary {

	/**
	 * @return the device's handle, or a negative number when it is not connected
	 */
	int open(String description, boolean ignoreCase);

	/**
	 * handle must be a value returned by open, not the negative value open returns on failure.
	 */
	byte[] read(int handle);

	/**
	 * @return the number of bytes written, or a negative number on failure
	 */
	int write(int handle, byte[] bytes, int length);

	/**
	 * Releases a handle returned by open.
	 */
	void close(int handle);

	String getDevices();
}
