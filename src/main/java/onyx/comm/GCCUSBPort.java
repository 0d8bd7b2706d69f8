package onyx.comm;

import onyx.framework.ui.IVisualProxy;

/**
 * A GCC cutter on USB, through the GCCUSB library.
 */
public class GCCUSBPort extends AbstractUSBPort<GCCUsbDevice> {

	public PortType type() {
		return PortType.GCCUSB;
	}

	UsbLibrary library() {
		// Each initTransients makes a new wrapper. With no native library the result is null, and
		// open then fails.
		return GCCUSB.initialize() ? new GCCUSB() : null;
	}

	GCCUsbDevice newDevice(String description) {
		// One device per line of getDevices.
		return new GCCUsbDevice(description);
	}

	protected IVisualProxy createUI() {
		return new GCCUSBPort$ProxyUI(this);
	}
}
