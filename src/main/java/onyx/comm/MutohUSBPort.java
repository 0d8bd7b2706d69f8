package onyx.comm;

import onyx.framework.ui.IVisualProxy;

/**
 * A Mutoh cutter on USB, through the GCCUSB library.
 */
public class MutohUSBPort extends GCCUSBPort {

	/**
	 * Its own type; PortManager matches ports by this value.
	 */
	public PortType type() {
		return PortType.MutohUSB;
	}

	protected IVisualProxy createUI() {
		return new MutohUSBPort$ProxyUI(this);
	}
}
