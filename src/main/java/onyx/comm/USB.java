/*
 * Binds Java calls to the native onyxusb library. The static initializer tries to load it once
 * when the class is initialised and records the result in loaded, which initialize returns. The
 * device and printer methods each take the int handle that identifies an open connection.
 */
package onyx.comm;

import onyx.framework.utils.DllLoader;

public class USB implements UsbLibrary {

	private static final String NATIVE_LIBRARY = "onyxusb";

	public static boolean loaded = false;
	static {
		loaded = DllLoader.load(NATIVE_LIBRARY);
	}

	public native int open(final String usbDeviceDescription, final boolean ignoreCase);
	public native byte[] read(final int handle);
	public native int write(final int handle, final byte[] bytes, final int length);
	public native void close(final int handle);

	public native int openprinter(final String printerName, final boolean ignoreCase);
	public native byte[] readprinter(final int handle);
	public native int writeprinter(final int handle, final byte[] bytes, final int length);
	public native void closeprinter(final int handle);

	public native String getDevices();

	public static boolean initialize() {
		return loaded;
	}
}
