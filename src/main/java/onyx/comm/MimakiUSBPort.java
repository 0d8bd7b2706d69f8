package onyx.comm;

import onyx.framework.ui.IVisualProxy;

/**
 * A Mimaki cutter on USB, through the onyxusb library.
 */
public class MimakiUSBPort extends USBPort {

	/**
	 * Its own type; PortManager matches ports by this value.
	 */
	public PortType type() {
		return PortType.MimakiUSB;
	}

	protected IVisualProxy createUI() {
		return new MimakiUSBPort$ProxyUI(this);
	}
}
