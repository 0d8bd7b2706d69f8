package onyx.comm;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the entries of the device list of a GCCUSBPort$ProxyUI by their descriptions.
 */
class GCCUSBPort$ProxyUI$MyCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The ui argument is not kept. Entries are drawn by the default renderer's text for each
	 * value.
	 */
	GCCUSBPort$ProxyUI$MyCellRenderer(GCCUSBPort$ProxyUI ui) {
	}
}
