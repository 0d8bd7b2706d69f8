package onyx.comm;

/**
 * A USB device found by the GCCUSB native library.
 */
public class GCCUsbDevice extends UsbDevice {

	public GCCUsbDevice(String description) {
		// Built by GCCUSBPort.newDevice from one line of getDevices.
		super(description);
	}
}
