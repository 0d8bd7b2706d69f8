package onyx.comm;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the entries of the device list of a MimakiUSBPort$ProxyUI by their descriptions.
 */
class MimakiUSBPort$ProxyUI$MyCellRenderer extends DefaultListCellRenderer {

	/**
	 * Swing renderers are Serializable, so a fixed version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	MimakiUSBPort$ProxyUI$MyCellRenderer(MimakiUSBPort$ProxyUI ui) {
	}
}
