package onyx.comm;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the entries of the device list of a MutohUSBPort$ProxyUI by their descriptions.
 */
class MutohUSBPort$ProxyUI$MyCellRenderer extends DefaultListCellRenderer {

	/**
	 * Swing renderers are Serializable, so a fixed version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	MutohUSBPort$ProxyUI$MyCellRenderer(MutohUSBPort$ProxyUI ui) {
	}
}
