package onyx.comm;

import onyx.framework.ui.IVisualProxy;

/**
 * A Roland cutter on USB, through the onyxusb library; its panel lists only Roland devices.
 */
public class RolandUSBPort extends USBPort {

	public PortType type() {
		return PortType.RolandUSB;
	}

	/**
	 * Builds its own panel, with no server search panel above it.
	 */
	protected IVisualProxy createUI() {
		return new RolandUSBPort$ProxyUI(this);
	}
}
