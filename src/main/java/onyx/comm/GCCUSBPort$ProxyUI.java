/*
 * Shows the USB devices the port has found in a single-selection list and passes the user's pick
 * back to the port. The constructor scans once right away and starts a Swing timer that rescans
 * every 5000 ms while the panel is showing. updateProxy rebuilds the list from port.deviceList and
 * reselects the port's current device.
 */
package onyx.comm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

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

class GCCUSBPort$ProxyUI extends JPanel implements ActionListener,HierarchyListener,ListSelectionListener,IVisualProxy {
	private static final long serialVersionUID = 1L;
	private JList<GCCUsbDevice> devices;
	final GCCUSBPort port;
	private Timer timer;
	
	public GCCUSBPort$ProxyUI(GCCUSBPort _port) {
		super();
		port = _port;
		setOpaque(false);
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		addHierarchyListener(this);
		JLabel lbl = new JLabel(port.getString("cutter_usb_label"));
		lbl.setName("lbl_cutter_usb_label");
		lbl.setAlignmentX(CENTER_ALIGNMENT);
		add(lbl);
		devices = new JList<GCCUsbDevice>();
		devices.setName("devices");
		devices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		devices.setLayoutOrientation(JList.VERTICAL);
		devices.setVisibleRowCount(-1);
		devices.addListSelectionListener(this);
		devices.setForeground(Color.GREEN);
		devices.setSelectionForeground(Color.GREEN);
		devices.setCellRenderer(new GCCUSBPort$ProxyUI$MyCellRenderer(this));
		JScrollPane listScroller = new JScrollPane(devices);
		listScroller.setName("listScroller");
	    listScroller.setPreferredSize(new Dimension(225, 80));
	    add(listScroller);
	    timer = new Timer(5000, this);
	    port.scanPort();
	    timer.start();
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void updateProxy(Object target) {
		
		devices.removeAll();
		DefaultListModel<GCCUsbDevice> model = new DefaultListModel<GCCUsbDevice>();
		int count = 0;
		// Defaults to row 0, so when port.device is null or absent row 0 is chosen; with an empty
		// list, index 0 is out of range and setSelectedIndex does nothing.
		int selIndex = 0;
		for (GCCUsbDevice dev : port.deviceList) {
			model.addElement(dev);
			// compareTo is used as a boolean match here, not an ordering; if several devices
			// match, the last one wins.
			if (port.device != null && dev.compareTo(port.device)) {
				selIndex = count;
			}
			count++;
		}
		devices.setModel(model);
		// This programmatic selection fires valueChanged, which hands the selected device back to
		// the port through setDevice.
		devices.setSelectedIndex(selIndex);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips drag-in-progress events and the -1 selection left when setModel clears the list.
		if (!e.getValueIsAdjusting()) {
			if (devices.getSelectedIndex() != -1) {
				port.setDevice(devices.getSelectedValue());
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A tick while hidden stops the timer and drops it, so rescanning does not resume if the
		// panel is shown again.
		if (isShowing())
			port.scanPort();
		else {
			timer.stop();
			timer = null;
		}
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) {
			// The null check is needed because actionPerformed may already have dropped the timer.
			if (!e.getComponent().isDisplayable() && timer != null) {
				timer.stop();
			}
		}
	}
}
