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

/**
 * A GUI Component that is the proxy for a Roland USB port. 
 * Note that this port will never become embedded in the
 * server so we don't have to worry about sending the
 * actual widgets for the remote component being used.
 */
class RolandUSBPort$ProxyUI extends JPanel implements ActionListener, HierarchyListener, 
				ListSelectionListener, IVisualProxy {

	private static final long serialVersionUID = 8526560429409500873L;
	/**
	 * Lists only devices whose text contains "Roland".
	 */
	private JList<UsbDevice> devices;
	private Timer timer;
	
	final RolandUSBPort owner;

	public RolandUSBPort$ProxyUI(RolandUSBPort parent) {
		super();
		this.owner = parent;
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.addHierarchyListener(this);
		
		JLabel header = new JLabel(
				owner.getString("cutter_usb_label"));
		header.setName("lbl_cutter_usb_label");
		header.setAlignmentX(CENTER_ALIGNMENT);
		this.add(header);
		
		devices = new JList<UsbDevice>();
		devices.setName("devices");
		devices.setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		devices.setLayoutOrientation(JList.VERTICAL);
		devices.setVisibleRowCount(-1);
		devices.addListSelectionListener(this);
		devices.setForeground(Color.GREEN);
		devices.setSelectionForeground(Color.GREEN);
		devices.setCellRenderer(new RolandUSBPort$ProxyUI$MyCellRenderer(this));
		JScrollPane listScroller = new JScrollPane(devices);
		listScroller.setName("listScroller");
		listScroller.setPreferredSize(new Dimension(225, 80));
		this.add(listScroller);

		timer = new Timer(5000, this);

		owner.scanPort();
		timer.start();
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
	 * 	Not used
	 */
	public void updateProxy(Object env) {
		devices.removeAll();
		DefaultListModel<UsbDevice> model =
				new DefaultListModel<UsbDevice>();
		int sel = 0;
		int idx = 0;
		for (UsbDevice d : owner.deviceList) {
			// idx counts only entries added to the model, so sel stays aligned with model
			// positions.
			if (d.toString().contains("Roland")) {
				model.addElement(d);
				// Without a current device, the first listed entry (index 0) is selected.
				if (owner.device != null)
					if (d.compareTo(owner.device))
						sel = idx;
				idx++;
			}
		}
		devices.setModel(model);
		devices.setSelectedIndex(sel);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) { 
		if (!e.getValueIsAdjusting()) {
			if (devices.getSelectedIndex() != -1) {
				owner.setDevice(devices.getSelectedValue());
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// When the panel is no longer showing, the timer is stopped and dropped on the first tick,
		// so scanning never resumes for this panel.
		if (isShowing())
			owner.scanPort();
		else {
			timer.stop();
			timer = null;
		}
	}
	
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() &
                HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) {
            // The timer may already be null after actionPerformed dropped it, hence the check.
            if (!e.getComponent().isDisplayable()) {
            	// We're being disposed; stop the timer
            	// (it may already have been dropped once hidden)
            	if (timer != null)
            		timer.stop();
            }
        }
	}
}
