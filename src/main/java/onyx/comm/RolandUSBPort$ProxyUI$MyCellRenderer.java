package onyx.comm;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the entries of the device list of a RolandUSBPort$ProxyUI by their descriptions.
 */
class RolandUSBPort$ProxyUI$MyCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no drawing of its own; entries show as DefaultListCellRenderer draws them, by toString.
	 */
	RolandUSBPort$ProxyUI$MyCellRenderer(RolandUSBPort$ProxyUI ui) {
	}
}
