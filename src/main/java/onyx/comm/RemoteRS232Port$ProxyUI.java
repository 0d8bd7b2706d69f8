/*
 * Builds a panel that shows the server's own component above a five-row grid of combos for port,
 * baud rate, data bits, stop bits and parity. Each user choice becomes its own change message
 * passed to owner.parent.performAction. updateProxy detaches all five listeners, copies the
 * owner's current settings into the combos, then reattaches them. Parity is kept on the owner as
 * an int code and shown as a localized string; selectCurrentParity and getSelectedParity convert
 * between the two with the same five keys.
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
class RemoteRS232Port$ProxyUI extends JPanel implements ActionListener, IVisualProxy {
	private static final long serialVersionUID = 9214016111860595757L;
	private JComboBox<String> portCombo;
	/**
	 * The Integer combos select by equals, so an owner value only shows if it equals a listed
	 * Integer. A value that is not listed, such as 4800 baud, leaves the first item selected,
	 * because the combos are not editable.
	 */
	private JComboBox<Integer> baudCombo;
	private JComboBox<Integer> dataCombo;
	private JComboBox<Integer> stopCombo;
	private JComboBox<String> parityCombo;

	final RemoteRS232Port owner;
	
	public RemoteRS232Port$ProxyUI(RemoteRS232Port parent, JComponent orig) {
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
				"rs232_port_name"));
		portLabel.setName("lbl_rs232_port_name");
		top.add(portLabel);
		portCombo = new JComboBox<String>();
		portCombo.setName("portCombo");
		portCombo.setOpaque(false);
		portCombo.addItem("COM1");
		portCombo.addItem("COM2");
		// Initial values are set before each listener is added, so building the panel sends no
		// change messages.
		portCombo.setSelectedItem(owner.portName);
		portCombo.addActionListener(this);
		top.add(portCombo);
		JLabel baudLabel = new JLabel(owner.getString(
				"rs232_baud_name"));
		baudLabel.setName("lbl_rs232_baud_name");
		top.add(baudLabel);
		baudCombo = new JComboBox<Integer>();
		baudCombo.setName("baudCombo");
		baudCombo.setOpaque(false);
		baudCombo.addItem(2400);
		baudCombo.addItem(9600);
		baudCombo.addItem(19200);
		baudCombo.setSelectedItem(owner.baudRate);
		baudCombo.addActionListener(this);
		top.add(baudCombo);
		JLabel dataLabel = new JLabel(owner.getString(
				"rs232_data_name"));
		dataLabel.setName("lbl_rs232_data_name");
		top.add(dataLabel);
		dataCombo = new JComboBox<Integer>();
		dataCombo.setName("dataCombo");
		dataCombo.setOpaque(false);
		dataCombo.addItem(5);
		dataCombo.addItem(6);
		dataCombo.addItem(7);
		dataCombo.addItem(8);
		dataCombo.setSelectedItem(owner.dataBits);
		dataCombo.addActionListener(this);
		top.add(dataCombo);
		JLabel stopLabel = new JLabel(owner.getString(
				"rs232_stop_name"));
		stopLabel.setName("lbl_rs232_stop_name");
		top.add(stopLabel);
		stopCombo = new JComboBox<Integer>();
		stopCombo.setName("stopCombo");
		stopCombo.setOpaque(false);
		stopCombo.addItem(1);
		stopCombo.addItem(2);
		// Stop bits offered are 1, 2 and 3. Whatever the owner holds is selected only if it is one
		// of these.
		stopCombo.addItem(3);
		stopCombo.setSelectedItem(owner.stopBits);
		stopCombo.addActionListener(this);
		top.add(stopCombo);
		JLabel parityLabel = new JLabel(owner.getString(
				"rs232_parity_name"));
		parityLabel.setName("lbl_rs232_parity_name");
		top.add(parityLabel);
		parityCombo = new JComboBox<String>();
		parityCombo.setName("parityCombo");
		parityCombo.setOpaque(false);
		parityCombo.addItem(owner.getString(
				"rs232_parity_none"));
		parityCombo.addItem(owner.getString(
				"rs232_parity_even"));
		parityCombo.addItem(owner.getString(
				"rs232_parity_odd"));
		parityCombo.addItem(owner.getString(
				"rs232_parity_mark"));
		parityCombo.addItem(owner.getString(
				"rs232_parity_space"));
		// Parity is selected here, before its listener exists, for the same reason as the other
		// combos.
		selectCurrentParity();
		parityCombo.addActionListener(this);
		top.add(parityCombo);
		
		//
		//	Now make a compact grid for our top panel.
		//
		LayoutUtil.makeCompactGrid(top, 5, 2,
				5, 5, 3, 3);
		
		// Horizontal glue on both sides of the grid keeps it centred in the vertical box.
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
		// Every listener comes off before any combo is changed. Without that, each setSelectedItem
		// that alters a selection would fire actionPerformed and send the owner's own value back
		// as a change. With nothing listening, the order of the five updates does not matter.
		parityCombo.removeActionListener(this);
		baudCombo.removeActionListener(this);
		dataCombo.removeActionListener(this);
		stopCombo.removeActionListener(this);
		portCombo.removeActionListener(this);
		portCombo.setSelectedItem(owner.portName);
		baudCombo.setSelectedItem(owner.baudRate);
		stopCombo.setSelectedItem(owner.stopBits);
		dataCombo.setSelectedItem(owner.dataBits);
		selectCurrentParity();
		parityCombo.addActionListener(this);
		baudCombo.addActionListener(this);
		dataCombo.addActionListener(this);
		stopCombo.addActionListener(this);
		portCombo.addActionListener(this);
	}
	
	/**
	 * Select the parity that's ours.
	 */
	private void selectCurrentParity() {
		// Code to entry: 0 none, 1 odd, 2 even, 3 mark, 4 space. Any other code leaves the current
		// selection unchanged.
		if (owner.parity == 0) {
			parityCombo.setSelectedItem(owner.getString(
					"rs232_parity_none"));
		}
		else if (owner.parity == 2) {
			parityCombo.setSelectedItem(owner.getString(
					"rs232_parity_even"));
		}
		else if (owner.parity == 1) {
			parityCombo.setSelectedItem(owner.getString(
					"rs232_parity_odd"));
		}
		else if (owner.parity == 3) {
			parityCombo.setSelectedItem(owner.getString(
					"rs232_parity_mark"));
		}
		else if (owner.parity == 4) {
			parityCombo.setSelectedItem(owner.getString(
					"rs232_parity_space"));
		}				
	}
	
	/**
	 * Get which parity is selected.
	 * 
	 * @return
	 * 	The parity thus selected.
	 */
	private int getSelectedParity() {
		// The tests are not chained with else, so if two keys ever localized to the same string,
		// the later match would win. For example, the "rs232_parity_odd" label gives 1, and no
		// match leaves -1.
		String selected = (String) parityCombo.getSelectedItem();
		int retVal = -1;
		if (selected.equals(owner.getString(
				"rs232_parity_none")))
			retVal = 0;
		if (selected.equals(owner.getString(
				"rs232_parity_even")))
			retVal = 2;
		if (selected.equals(owner.getString(
				"rs232_parity_odd")))
			retVal = 1;
		if (selected.equals(owner.getString(
				"rs232_parity_mark")))
			retVal = 3;
		if (selected.equals(owner.getString(
				"rs232_parity_space")))
			retVal = 4;			
		
		// The int returned here is what ParityChangeMessage carries, so it must use the same codes
		// that selectCurrentParity reads from owner.parity.
		return retVal;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Unlike the other four branches, the port message is built from this proxy panel rather
		// than from the owner.
		if (e.getSource() == portCombo) {
			owner.parent.performAction(
					new RemoteRS232Port$ProxyUI$PortChangeMessage(this, 
							(String)portCombo.getSelectedItem()));
		}

		// The branches do not return, but an event has only one source, so exactly one message is
		// sent per event.
		if (e.getSource() == dataCombo) {
			owner.parent.performAction(
					new RemoteRS232Port$DataChangeMessage(owner, 
							(Integer)dataCombo.getSelectedItem()));
		}

		if (e.getSource() == baudCombo) {
			owner.parent.performAction(
					new RemoteRS232Port$BaudChangeMessage(owner, 
							(Integer)baudCombo.getSelectedItem()));
		}

		if (e.getSource() == stopCombo) {
			owner.parent.performAction(
					new RemoteRS232Port$StopChangeMessage(owner, 
							(Integer)stopCombo.getSelectedItem()));
		}
		// Parity goes out as its int code from getSelectedParity, not as the displayed string.
		if (e.getSource() == parityCombo) {
			owner.parent.performAction(
					new RemoteRS232Port$ParityChangeMessage(owner, 
							getSelectedParity()));
		}		
	}	
}
