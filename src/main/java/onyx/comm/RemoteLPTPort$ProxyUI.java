/*
 * Builds a panel that shows the server's own component above a two-by-two grid of port and mode
 * combos, centred by horizontal glue. When the user picks a value, actionPerformed wraps it in a
 * change message and hands it to owner.parent.performAction. updateProxy copies the owner's
 * portName and mode back into the combos with the listeners detached. The owner keeps the mode as
 * an int code and the combo shows localized strings, so selectCurrentMode and getCurrentMode
 * convert between them using the same six string keys.
 */
package onyx.comm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import onyx.framework.ui.IVisualProxy;
import onyx.framework.utils.LayoutUtil;

/**
 * The GUI Component that is the proxy for the remote server UI.
 */
class RemoteLPTPort$ProxyUI extends JPanel implements ActionListener, IVisualProxy {
	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 2164439926726247172L;
	private JComboBox<String> portCombo;
	private JComboBox<String> modeCombo;

	final RemoteLPTPort owner;
	
	public RemoteLPTPort$ProxyUI(RemoteLPTPort parent, JComponent orig) {
		super();
		this.owner = parent;
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		//
		//	Put the original component and a vertical strut at the top
		//of this panel.
		//
		orig.setAlignmentX(CENTER_ALIGNMENT);
		this.add(orig);
		this.add(Box.createVerticalStrut(15));
		
		//
		//	Now construct and populate the port selections panel and
		//add them to this panel.
		//
		JPanel top = new JPanel();
		top.setName("topPanel");
		top.setOpaque(false);
		top.setLayout(new SpringLayout());
		JLabel portLabel = new JLabel(owner.getString(
				"lpt_port_name"));
		portLabel.setName("lbl_lpt_port_name");
		top.add(portLabel);
		portCombo = new JComboBox<String>();
		portCombo.setName("portCombo");
		portCombo.setOpaque(false);
		portCombo.addItem("LPT1");
		portCombo.addItem("LPT2");
		// A non-editable JComboBox ignores setSelectedItem for a value it does not hold, so a port
		// name other than LPT1 or LPT2 leaves LPT1, the first item added, selected.
		portCombo.setSelectedItem(owner.portName);
		// The listener is attached only after the initial selection, so building the panel sends
		// no PortChangeMessage.
		portCombo.addActionListener(this);
		top.add(portCombo);
		JLabel modeLabel = new JLabel(owner.getString(
				"lpt_mode_name"));
		modeLabel.setName("lbl_lpt_mode_name");
		top.add(modeLabel);
		modeCombo = new JComboBox<String>();
		modeCombo.setName("modeCombo");
		modeCombo.setOpaque(false);
		modeCombo.addItem(owner.getString(
				"lpt_mode_any"));
		modeCombo.addItem(owner.getString(
				"lpt_mode_ecp"));
		modeCombo.addItem(owner.getString(
				"lpt_mode_epp"));
		modeCombo.addItem(owner.getString(
				"lpt_mode_nibble"));
		modeCombo.addItem(owner.getString(
				"lpt_mode_ps2"));
		modeCombo.addItem(owner.getString(
				"lpt_mode_spp"));
		modeCombo.addActionListener(this);
		selectCurrentMode();
		top.add(modeCombo);
		
		//
		//	Now make a compact grid for our top panel.
		//
		LayoutUtil.makeCompactGrid(top, 2, 2,
				5, 5, 3, 3);
		
		// Glue on both sides of the grid keeps it horizontally centred inside the vertical box,
		// whatever the width of the component above it.
		JPanel spacer = new JPanel();
		spacer.setName("spacer");
		spacer.setOpaque(false);
		spacer.setAlignmentX(CENTER_ALIGNMENT);
		spacer.setLayout(new BoxLayout(spacer, BoxLayout.X_AXIS));
		spacer.add(Box.createHorizontalGlue());
		spacer.add(top);
		spacer.add(Box.createHorizontalGlue());
		this.add(spacer);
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
		// Both listeners come off first, because setSelectedItem fires actionPerformed when the
		// selection changes and would send the owner's own values straight back as change
		// messages; they are reattached once the combos match the owner.
		portCombo.removeActionListener(this);
		modeCombo.removeActionListener(this);
		portCombo.setSelectedItem(owner.portName);
		selectCurrentMode();
		portCombo.addActionListener(this);
		modeCombo.addActionListener(this);
	}
	
	/**
	 * Select the one that's ours.
	 */
	private void selectCurrentMode() {
		// Code to entry: 0 any, 1 SPP, 2 PS2, 3 EPP, 4 ECP, 5 nibble. Each test is independent but
		// at most one can match, and any other code leaves the current selection as it is.
		if (owner.mode == 0) {
			modeCombo.setSelectedItem(owner.getString(
					"lpt_mode_any"));			
		}
		if (owner.mode == 4) {
			modeCombo.setSelectedItem(owner.getString(
					"lpt_mode_ecp"));			
		}
		if (owner.mode == 3) {
			modeCombo.setSelectedItem(owner.getString(
					"lpt_mode_epp"));			
		}
		if (owner.mode == 5) {
			modeCombo.setSelectedItem(owner.getString(
					"lpt_mode_nibble"));			
		}
		if (owner.mode == 2) {
			modeCombo.setSelectedItem(owner.getString(
					"lpt_mode_ps2"));			
		}
		if (owner.mode == 1) {
			modeCombo.setSelectedItem(owner.getString(
					"lpt_mode_spp"));			
		}
	}
	
	/**
	 * Get which mode we have selected in our combo.
	 * 
	 * @return
	 * 	The mode thus selected.
	 */
	private int getCurrentMode() {
		// This is the reverse of selectCurrentMode, matching the selected string against freshly
		// fetched localized labels. For example, the "lpt_mode_epp" label gives 3, and a selection
		// that matches no label gives -1.
		if (((String)modeCombo.getSelectedItem()).equals(owner.getString(
				"lpt_mode_any")))
			return 0;
		else if (((String)modeCombo.getSelectedItem()).equals(owner.getString(
				"lpt_mode_ecp")))
			return 4;
		else if (((String)modeCombo.getSelectedItem()).equals(owner.getString(
				"lpt_mode_epp")))
			return 3;
		else if (((String)modeCombo.getSelectedItem()).equals(owner.getString(
				"lpt_mode_nibble")))
			return 5;
		else if (((String)modeCombo.getSelectedItem()).equals(owner.getString(
				"lpt_mode_ps2")))
			return 2;				
		else if (((String)modeCombo.getSelectedItem()).equals(owner.getString(
				"lpt_mode_spp")))
			return 1;
		
		return -1;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The two combos are told apart by the identity of the event source, and each branch sends
		// exactly one message.
		if (e.getSource() == portCombo) {
			owner.parent.performAction(
					new RemoteLPTPort$PortChangeMessage(owner, 
							(String)portCombo.getSelectedItem()));
			return;
		}
		if (e.getSource() == modeCombo) {
			owner.parent.performAction(
					new RemoteLPTPort$ModeChangeMessage(owner, getCurrentMode()));
			return;
		}		
	}
}
