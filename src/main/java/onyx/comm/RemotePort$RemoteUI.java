/*
 * Shows an auto-find checkbox above a server IP field and turns the user's input into messages for
 * owner.parent.performAction. Clicking the checkbox sends an AutoFindMessage with its new state.
 * Releasing Enter in the field, or the field losing focus, sends an IPMessage with the field text.
 * updateProxy reads owner.autoFind and owner.serverAddress back in. While auto-find is off, the
 * field is editable and shows the address; while it is on, the field is read-only and empty.
 */
package onyx.comm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import onyx.framework.ui.IVisualProxy;

/**
 * Remote server search/status UI
 */
class RemotePort$RemoteUI extends JPanel implements ActionListener, FocusListener, 
	KeyListener, IVisualProxy {
	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 4111373068343119550L;
	/**
	 * Auto-find checkbox
	 */
	private JCheckBox autoFindBox;
	/**
	 * Server IP address entry field.
	 */
	private JTextField ipField;
	
	final RemotePort owner;
	
	public RemotePort$RemoteUI(RemotePort parent) {
		this.owner = parent;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setOpaque(false);
		
		autoFindBox = new JCheckBox(owner.getString(
				"remote_auto_find"));
		autoFindBox.setName("autoFindBox");
		// Taking the checkbox out of the focus cycle means clicking it does not move keyboard
		// focus.
		autoFindBox.setFocusable(false);
		autoFindBox.setOpaque(false);
		autoFindBox.setAlignmentX(CENTER_ALIGNMENT);
		autoFindBox.addActionListener(this);
		
		JPanel ipPanel = new JPanel();
		ipPanel.setName("ipPanel");
		ipPanel.setOpaque(false);
		ipPanel.setLayout(new BoxLayout(ipPanel, BoxLayout.X_AXIS));
		ipPanel.setAlignmentX(CENTER_ALIGNMENT);
		JLabel serverLabel = new JLabel(owner.getString(
				"server_ip_label"));
		serverLabel.setName("lbl_server_ip_label");
		ipField = new JTextField();
		ipField.setName("ipField");
		// The field starts read-only; only updateProxy makes it editable, once auto-find is off.
		ipField.setEditable(false);
		ipField.setColumns(9);
		ipField.addKeyListener(this);
		ipField.addFocusListener(this);
		ipPanel.add(serverLabel);
		ipPanel.add(ipField);
		
		// AbstractButton.setSelected fires no ActionEvent, so setting the initial state here sends
		// no AutoFindMessage even though the listener is already attached.
		autoFindBox.setSelected(owner.autoFind);
		
		this.add(autoFindBox);
		this.add(Box.createVerticalStrut(8));
		this.add(ipPanel);
	}
	
	/**
	 * Dummy method to satisfy the IVisualProxy contract.
	 */
	@Override
	public JComponent getComponent() {
		return this;
	}
	
	/**
	 * Update the proxy with values from the environment.
	 * 
	 * @param env
	 * 	The remote server environment.
	 */
	public void updateProxy(Object env) {
		// As in the constructor, setSelected sends no message, so refreshing from the owner does
		// not echo back.
		this.autoFindBox.setSelected(owner.autoFind);
		if (autoFindBox.isSelected()) {
			ipField.setEditable(false);
			ipField.setText("");
		}
		else {
			ipField.setEditable(true);
			ipField.setText(owner.serverAddress);
		}
		ipField.revalidate();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == autoFindBox)
			owner.parent.performAction(
					new RemotePort$AutoFindMessage(owner, 
							autoFindBox.isSelected()));
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Only the release of Enter sends the text. If focus later leaves the field, focusLost
		// sends the same text again.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			owner.parent.performAction(
					new RemotePort$IPMessage(owner, 
							ipField.getText()));
	}

	@Override
	public void focusGained(FocusEvent e) {
		
	}

	@Override
	public void focusLost(FocusEvent e) {
		// The text is sent on every focus loss, changed or not. While auto-find has cleared the
		// field, that text is an empty string.
		owner.parent.performAction(
				new RemotePort$IPMessage(owner, 
						ipField.getText()));			
	}
}
