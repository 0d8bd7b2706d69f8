/*
 * Ties the generic USB port to the USB native library, its own device type and its settings panel.
 */
package onyx.comm;

import onyx.framework.ui.IVisualProxy;

/**
 * A cutter on USB, through the onyxusb library.
 */
public class USBPort extends AbstractUSBPort<UsbDevice> {

	public PortType type() {
		return PortType.USB;
	}

	UsbLibrary library() {
		// Null when USB.initialize() fails, so no library object is made.
		return USB.initialize() ? new USB() : null;
	}

	UsbDevice newDevice(String description) {
		return new UsbDevice(description);
	}

	protected IVisualProxy createUI() {
		return new USBPortProxyUI(this);
	}
}
