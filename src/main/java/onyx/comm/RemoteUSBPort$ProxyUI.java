package onyx.comm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import onyx.framework.ui.IVisualProxy;

/**
 * The GUI Component that is the proxy for the remote server UI.
 */
class RemoteUSBPort$ProxyUI extends JPanel implements ActionListener, HierarchyListener, 
		ListSelectionListener, IVisualProxy {
	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 1378418598066415120L;
	/**
	 * The list model is rebuilt from owner.deviceList on every updateProxy.
	 */
	private JList<UsbDevice> devices;
	private JLabel header;
	private Timer timer;
	
	final RemoteUSBPort owner;

	/**
	 * This proxy differs from that used for the LPT and RS232
	 * ports: when we're accessing a USB device, we want to be
	 * able to see it and have it selected without having to 
	 * look for it in a combo, so the listing shows up on the
	 * remote server, too.
	 * 
	 * @param parent
	 * 	The server port representation
	 * @param orig
	 * 	The server UI component
	 */
	public RemoteUSBPort$ProxyUI(RemoteUSBPort parent, JComponent orig) {
		super();
		this.owner = parent;
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.addHierarchyListener(this);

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
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		this.header = new JLabel(
				owner.getString("cutter_usb_label"));
		header.setName("header_cutter_usb_label");
		top.add(header);

		devices = new JList<UsbDevice>();
		devices.setName("devices");
		devices.setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		devices.setLayoutOrientation(JList.VERTICAL);
		// A count of -1 lets the list show as many rows as fit in the 225 by 80 scroller.
		devices.setVisibleRowCount(-1);
		devices.addListSelectionListener(this);
		devices.setForeground(Color.GREEN);
		devices.setSelectionForeground(Color.GREEN);
		devices.setCellRenderer(new RemoteUSBPort$ProxyUI$MyCellRenderer(this));
		JScrollPane listScroller = new JScrollPane(devices);
		listScroller.setName("listScroller");
		listScroller.setPreferredSize(new Dimension(225, 80));
		top.add(listScroller);

		JPanel spacer = new JPanel();
		spacer.setName("spacer");
		spacer.setOpaque(false);
		spacer.setAlignmentX(CENTER_ALIGNMENT);
		spacer.setLayout(new BoxLayout(spacer, BoxLayout.X_AXIS));
		spacer.add(Box.createHorizontalGlue());
		spacer.add(top);
		spacer.add(Box.createHorizontalGlue());
		this.add(spacer);

		// Rescans every 5000 ms. The connect and first scan happen in the constructor, so building
		// this panel opens the port.
		timer = new Timer(5000, this);

		//
		//	Connect the port and then scan it for devices to 
		//display.
		//
		owner.connect();
		owner.scanPort();
		timer.start();
	}
	
	/**
	 * Nice simple method to satisfy the IVisualProxy
	 * contract.
	 */
	@Override
	public JComponent getComponent() {
		return this;
	}
	
	/**
	 * Update the proxy with values from the environment.
	 * 
	 * @param env
	 * 	Not used
	 */
	public void updateProxy(Object env) {
		if (owner.connected) {
			this.header.setText(
				owner.getString("cutter_usb_label"));
		}
		else {
			this.header.setText(
				owner.getString("cutter_usb_label_nc"));			
		}
		// Selection falls back to index 0 when no device matches the owner's device; with an empty
		// list this selects nothing.
		devices.removeAll();
		DefaultListModel<UsbDevice> model =
				new DefaultListModel<UsbDevice>();
		int sel = 0;
		int idx = 0;
		for (UsbDevice d : owner.deviceList) {
			model.addElement(d);
			// Called on every entry with owner.device, so handling a null current device depends
			// on compareTo.
			if (d.compareTo(owner.device))
				sel = idx;
			idx++;
		}
		devices.setModel(model);
		devices.setSelectedIndex(sel);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) { 
		if (!e.getValueIsAdjusting()) {
			// Index -1 occurs when the model is replaced or emptied; it is ignored so the owner's
			// device is not cleared.
			if (devices.getSelectedIndex() != -1) {
				owner.setDevice(devices.getSelectedValue());
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// every five seconds we rescan the list.
		owner.scanPort();
	}
	
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
        // Only a change in displayability counts; the port is disconnected once the panel stops
        // being displayable.
        if ((e.getChangeFlags() &
                HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) {
            if (!e.getComponent().isDisplayable()) {
            	// We're being disposed; stop the timer
            	timer.stop();
            	// If we have anything open, also get rid of it.
            	owner.disconnect();
            }
        }
	}
}
