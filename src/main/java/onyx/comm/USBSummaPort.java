package onyx.comm;

import onyx.framework.ui.IVisualProxy;

/**
 * A Summa cutter on USB, through the onyxusb library, opened by its port name (USB1 to USB4).
 */
public class USBSummaPort extends USBPort {

	/**
	 * Defaults to the first of the four names in the proxy's combo box, so that entry starts
	 * selected.
	 */
	String portName = getString("USBSumma_port_1");

	public PortType type() {
		return PortType.USBSumma;
	}

	String deviceName() {
		return portName;
	}

	protected IVisualProxy createUI() {
		return new USBSummaPortProxyUI(this);
	}
}
