/*
 * Builds a two-row grid where the user picks a parallel port and a transfer mode; each choice is
 * sent to the port's parent as a change message rather than being set on the port directly. Port
 * names come from the communications library's parallel-port identifiers plus names derived from
 * device files, merged without duplicates and sorted. selectCurrentMode and getCurrentMode map
 * between mode labels and integer codes and must stay in step. updateProxy syncs both combos from
 * the port with listeners detached, so a refresh sends no messages back.
 */
package onyx.comm;

import gnu.io.CommPortIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import onyx.framework.ui.IVisualProxy;
import onyx.framework.utils.LayoutUtil;

class LPTPort$ProxyUI extends JPanel implements ActionListener,IVisualProxy {
	
	private static final long serialVersionUID = -6091815139177619425L;
	private JComboBox<String> portCombo;
	private JComboBox<String> modeCombo;
	final LPTPort port;
	
	public LPTPort$ProxyUI(LPTPort _port) {
		super();
		port = _port;
		setOpaque(false);
		setLayout(new SpringLayout());
		JLabel lbl = new JLabel(LPTPort.getString("lpt_port_name"));
		lbl.setName("lbl_lpt_port_name");
		add(lbl);
		portCombo = new JComboBox<String>();
		portCombo.setName("portCombo");
		portCombo.setOpaque(false);
		Enumeration<CommPortIdentifier> e = CommPortIdentifier.getPortIdentifiers();
		Vector<String> v = new Vector<String>();
		while(e.hasMoreElements()) {
			CommPortIdentifier id = e.nextElement();
			if (id.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
				v.add(id.getName());
			}
		}
		// and LPT<n> for each device file lp<n-1> in the parallel ports' device folder
		String[] devices = LPTPort.deviceFolder().list((dir, name) -> name.matches("lp[0-9]+"));
		// File.list returns null when the folder is missing or unreadable, so an empty array is
		// used instead.
		for (String device : devices == null ? new String[0] : devices) {
			// Example: lp0 gives LPT1 and lp12 gives LPT13; the regex ensures substring(2) is all
			// digits.
			String name = "LPT" + (Integer.parseInt(device.substring(2)) + 1);
			if (!v.contains(name)) {
				v.add(name);
			}
		}
		// Sorting compares strings, so LPT10 comes before LPT2.
		Collections.sort(v);
		for(String s : v) {
			portCombo.addItem(s);
		}
		// If portName is not among the items, the non-editable combo keeps its current selection,
		// the first item.
		portCombo.setSelectedItem(port.portName);
		// Attached only after the items and initial selection are set, so building the panel sends
		// no PortChangeMessage.
		portCombo.addActionListener(this);
		add(portCombo);
		JLabel lblMode = new JLabel(LPTPort.getString("lpt_mode_name"));
		lblMode.setName("lbl_lpt_mode_name");
		add(lblMode);
		modeCombo = new JComboBox<String>();
		modeCombo.setName("modeCombo");
		modeCombo.setOpaque(false);
		modeCombo.addItem(LPTPort.getString("lpt_mode_any"));
		modeCombo.addItem(LPTPort.getString("lpt_mode_ecp"));
		modeCombo.addItem(LPTPort.getString("lpt_mode_epp"));
		modeCombo.addItem(LPTPort.getString("lpt_mode_nibble"));
		modeCombo.addItem(LPTPort.getString("lpt_mode_ps2"));
		modeCombo.addItem(LPTPort.getString("lpt_mode_spp"));
		selectCurrentMode();
		modeCombo.addActionListener(this);
		add(modeCombo);
		// Arranges the four children, added label then combo for each row, into a compact grid.
		LayoutUtil.makeCompactGrid(this, 2, 2, 5, 5, 3, 3);
	}
	
	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Codes: 0 any, 1 SPP, 2 PS/2, 3 EPP, 4 ECP, 5 nibble; any other code matches no branch and
	 * leaves the selection as it was.
	 */
	private void selectCurrentMode() {
		if (port.mode == 0) {
			modeCombo.setSelectedItem(LPTPort.getString("lpt_mode_any"));
		}
		if (port.mode == 4) {
			modeCombo.setSelectedItem(LPTPort.getString("lpt_mode_ecp"));
		}
		if (port.mode == 3) {
			modeCombo.setSelectedItem(LPTPort.getString("lpt_mode_epp"));
		}
		if (port.mode == 5) {
			modeCombo.setSelectedItem(LPTPort.getString("lpt_mode_nibble"));
		}
		if (port.mode == 2) {
			modeCombo.setSelectedItem(LPTPort.getString("lpt_mode_ps2"));
		}
		if (port.mode == 1) {
			modeCombo.setSelectedItem(LPTPort.getString("lpt_mode_spp"));
		}
	}

	/**
	 * Inverse of selectCurrentMode, matched against the localized labels; returns -1 when the
	 * selected text matches none of them.
	 */
	private int getCurrentMode() {
		if (((String)modeCombo.getSelectedItem()).equals(LPTPort.getString("lpt_mode_any"))) {
			return 0;
		}
		if (((String)modeCombo.getSelectedItem()).equals(LPTPort.getString("lpt_mode_ecp"))) {
			return 4;
		}
		if (((String)modeCombo.getSelectedItem()).equals(LPTPort.getString("lpt_mode_epp"))) {
			return 3;
		}
		if (((String)modeCombo.getSelectedItem()).equals(LPTPort.getString("lpt_mode_nibble"))) {
			return 5;
		}
		if (((String)modeCombo.getSelectedItem()).equals(LPTPort.getString("lpt_mode_ps2"))) {
			return 2;
		}
		if (((String)modeCombo.getSelectedItem()).equals(LPTPort.getString("lpt_mode_spp"))) {
			return 1;
		}
		return -1;
	}

	public void updateProxy(Object target) {
		// setSelectedItem fires actionPerformed, so the listeners come off first; otherwise a
		// refresh would send change messages for values that came from the port.
		portCombo.removeActionListener(this);
		modeCombo.removeActionListener(this);
		portCombo.setSelectedItem(port.portName);
		selectCurrentMode();
		portCombo.addActionListener(this);
		modeCombo.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == portCombo) {
			// Reads the combo only; the port itself changes through whatever the parent does with
			// the message.
			port.parent.performAction(new LPTPort$PortChangeMessage(port, (String)portCombo.getSelectedItem()));
		} else if (e.getSource() == modeCombo) {
			port.parent.performAction(new LPTPort$ModeChangeMessage(port, getCurrentMode()));
		}
		
	}

}
