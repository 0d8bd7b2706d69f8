/*
 * Swing panel with a label and a combo box of four port names taken from the port's string table.
 * The combo starts on port.portName. Choosing another item sends a USBSummaPortPortChangeMessage
 * through port.parent.performAction instead of changing portName directly.
 */
package onyx.comm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import onyx.framework.ui.IVisualProxy;
import onyx.framework.utils.LayoutUtil;

class USBSummaPortProxyUI extends JPanel implements ActionListener, IVisualProxy {

	private static final long serialVersionUID = -33313653515698533L;
	private JComboBox<String> portCombo;
	final USBSummaPort port;

	public USBSummaPortProxyUI(final USBSummaPort port) {
		super();
		this.port = port;

		setOpaque(false);
		setLayout(new SpringLayout());

		JLabel label;
		label = new JLabel(port.getString("USBSumma_port_name"));
		label.setName("lbl_USBSumma_port_name");
		add(label);
		portCombo = new JComboBox<String>();
		portCombo.setName("portCombo");
		portCombo.setOpaque(false);
		portCombo.addItem(port.getString("USBSumma_port_1"));
		portCombo.addItem(port.getString("USBSumma_port_2"));
		portCombo.addItem(port.getString("USBSumma_port_3"));
		portCombo.addItem(port.getString("USBSumma_port_4"));
		// If portName matches none of the items, the non-editable combo keeps its current
		// selection. The listener is added afterwards, so this initial selection sends no message.
		portCombo.setSelectedItem(port.portName);
		portCombo.addActionListener(this);
		add(portCombo);
		LayoutUtil.makeCompactGrid(this, 1, 2, // rows, cols
				5, 5, // initX, initY
				3, 3); // xPad, yPad
	}

	public JComponent getComponent() {
		return this;
	}

	public void updateProxy(final Object data) {
		// The listener is detached while syncing so this selection is not sent back as a port
		// change message.
		portCombo.removeActionListener(this);
		portCombo.setSelectedItem(port.portName);
		portCombo.addActionListener(this);
	}

	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == portCombo) {
			port.parent.performAction(new USBSummaPortPortChangeMessage(port, (String) portCombo.getSelectedItem()));
		}
	}
}
