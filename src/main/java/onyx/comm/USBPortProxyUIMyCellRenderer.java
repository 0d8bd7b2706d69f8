package onyx.comm;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the entries of the device list of a USBPortProxyUI by their descriptions.
 */
class USBPortProxyUIMyCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The ui argument is not kept.
	 */
	USBPortProxyUIMyCellRenderer(USBPortProxyUI ui) {
	}
}
