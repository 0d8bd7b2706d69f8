/*
 * Binds the native GCCUSB library's device and printer calls (open, read, write, close, device
 * listing) and reports whether that library loaded.
 */
package onyx.comm;

import onyx.framework.utils.DllLoader;

public class GCCUSB implements UsbLibrary {

	private final static String NATIVE_LIBRARY = "GCCUSB";
	public static boolean loaded = false;
	static {
		// This load runs once, at class initialization, so initialize() only reports the result of
		// this single attempt.
		loaded = DllLoader.load(NATIVE_LIBRARY);
	}

	
	public native int open(String printer_name,boolean auto);
	public native byte [] read(int handle);
	public native int write(int handle,byte [] contents,int length);
	public native void close(int handle);
	public native int openprinter(String printer_name,boolean auto);
	public native byte [] readprinter(int handle);
	public native int writeprinter(int handle,byte [] contents,int length);
	public native void closeprinter(int handle);
	public native String getDevices();
	public static boolean initialize() {
		return loaded;
	}
}
