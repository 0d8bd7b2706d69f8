/*
 * Swing panel listing the USB devices known to a USBPort and letting the user pick one. A 5-second
 * Swing timer calls port.scanPort while the panel is showing. updateProxy rebuilds the list from
 * port.deviceList and selects the entry matching port.device, and user selections are passed back
 * with port.setDevice. The timer is discarded when a tick finds the panel hidden, stopped when the
 * panel stops being displayable, and recreated when it shows again.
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

class USBPortProxyUI extends JPanel implements ActionListener, HierarchyListener, ListSelectionListener, IVisualProxy {

	private static final long serialVersionUID = -5178341365548970645L;
	private JList<UsbDevice> devices;
	private Timer timer;
	final USBPort port;

	public USBPortProxyUI(final USBPort port) {
		super();
		this.port = port;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		addHierarchyListener(this);
		JLabel label;

		label = new JLabel(port.getString("cutter_usb_label"));
		label.setName("lbl_cutter_usb_label");
		label.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		add(label);

		devices = new JList<UsbDevice>();
		devices.setName("devices");
		devices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		devices.setLayoutOrientation(JList.VERTICAL);
		devices.setVisibleRowCount(-1);
		devices.addListSelectionListener(this);
		devices.setForeground(Color.GREEN);
		devices.setSelectionForeground(Color.GREEN);
		devices.setCellRenderer(new USBPortProxyUIMyCellRenderer(this));
		JScrollPane scroller;
		scroller = new JScrollPane(devices);
		scroller.setName("listScroller");
		scroller.setPreferredSize(new Dimension(225, 80));
		add(scroller);

		// start a timer that polls for new devices
		timer = new Timer(5000, this);
		// Scans once right away instead of waiting 5 seconds for the first timer tick.
		port.scanPort();
		timer.start();
	}

	public JComponent getComponent() {
		return this;
	}

	public void updateProxy(final Object data) {
		devices.removeAll();
		final DefaultListModel<UsbDevice> model = new DefaultListModel<UsbDevice>();
		// i counts positions and j keeps the index of the match. For example, with devices A, B
		// and C and port.device matching C, j ends at 2. With no current device or no match, j
		// stays 0, and on an empty list setSelectedIndex(0) does nothing.
		int i = 0, j = 0;
		for (final UsbDevice dev : port.deviceList) {
			model.addElement(dev);
			if (port.device != null && dev.compareTo(port.device))
				j = i;
			i++;
		}
		devices.setModel(model);
		// The selection fires valueChanged, which calls port.setDevice with the selected entry.
		devices.setSelectedIndex(j);
	}

	public void valueChanged(final ListSelectionEvent e) {
		// Skips intermediate events during a drag, and ignores -1, which means nothing is
		// selected.
		if (e.getValueIsAdjusting() == false) {
			if (devices.getSelectedIndex() != -1)
				port.setDevice(devices.getSelectedValue());
		}
	}

	public void actionPerformed(final ActionEvent e) {
		// On a tick while hidden, the timer is discarded; hierarchyChanged creates a new one when
		// the panel shows again.
		if (isShowing())
			port.scanPort();
		else {
			timer.stop();
			timer = null;
		}
	}

	public void hierarchyChanged(final HierarchyEvent e) {
		// Stops polling when the panel is removed from a displayable hierarchy, and polls again
		// once it is shown.
		if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) {
			if (e.getComponent().isDisplayable() == false && timer != null)
				timer.stop();
		}
		// The timer may be null after a tick discarded it, so a new one is made before starting.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) > 0 && isShowing()) {
			if (timer == null)
				timer = new Timer(5000, this);
			timer.start();
		}
	}
}
