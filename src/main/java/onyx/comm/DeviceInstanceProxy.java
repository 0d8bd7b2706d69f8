package onyx.comm;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.cutter.xml.CutterInstance;
import onyx.cutter.xml.CutterInstanceXMLParser;
import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.OnyxApp;

/**
 * Proxy for selecting the device instance used to filter jobs
 * 
 * 
 */
class DeviceInstanceProxy extends JPanel implements ActionListener, IVisualProxy {
	private static final long serialVersionUID = -6427453056861023616L;
	
	//
	// Resources
	//
	private JComboBox<CutterInstance> deviceInstancesCombo;
	private JCheckBox enableInstanceFilterCheckBox; 

	//
	// Instance variables
	//
	// owner
	final PortManager portManager;
	private String cutterID;
	private String cutterDLL;
	private String cutterInstance;
	private boolean updatingInstances = false; // flag for updating states

	//
	// Implementation
	//
	// c'tor
	public DeviceInstanceProxy(PortManager manager, String pshopID) {
		// Panel for choosing the device instance used to filter jobs; it reloads the cutter list
		// from disk on each update.
		super();

		// initialize vars
		this.portManager = manager;
		setOpaque(false);
		setLayout(new StackedBorderLayout(10, 0));

		this.cutterID = pshopID;
		this.cutterDLL = "";
		this.cutterInstance = "";

		// instance combo box
		deviceInstancesCombo = new JComboBox<CutterInstance>();
		deviceInstancesCombo.setName("deviceInstancesCombo");
		deviceInstancesCombo.setToolTipText(PortManager.getString("select_instance_tip"));
		// Passes an Integer, which matches no CutterInstance item, so nothing is selected here.
		deviceInstancesCombo.setSelectedItem(0);
		deviceInstancesCombo.addActionListener(this);
		
		// filter jobs checkbox
		enableInstanceFilterCheckBox = new JCheckBox(PortManager.getString("filter_jobs"));
		enableInstanceFilterCheckBox.setName("enableInstanceFilterCheckBox");
		enableInstanceFilterCheckBox.addActionListener(this);

		// add to the layout
		add(enableInstanceFilterCheckBox, BorderLayout.WEST);
		add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		add(deviceInstancesCombo, "SouthLeft");
	}
	
	public JComponent getComponent() {
		return this;
	}

	public void updateProxy(Object extraInfo) {
		// make sure we don't receive a message while updating
		updatingInstances = true;

		enableInstanceFilterCheckBox.setSelected(portManager.filterByInstance);

		deviceInstancesCombo.removeAllItems();

		// grab all the currentdevices that match
		CutterInstanceXMLParser parser = new CutterInstanceXMLParser();
    // Without its own setting the application's home is the program's home.
    String prop = OnyxApp.getProperty("app_home_dir", OnyxApp.getProperty("onyx_home_dir"));
		String cutterList = prop + File.separator + ".." + File.separator + "Settings" + File.separator
				+ "CutMarkData" + File.separator + "CutterList.xml";
		LinkedList<CutterInstance> cutters = parser.parse(cutterList);
		 if(cutters != null){
		 	for(CutterInstance nextCutter : cutters){
		 		// The first cutter whose device name contains this cutter's ID supplies the DLL
		 		// and instance used for matching, and becomes active if none is set yet.
		 		if(nextCutter.deviceName.contains(cutterID)){
		 			// setActiveInstance may be queued, so activeInstance may still be null for the
		 			// rest of this update.
		 			if(portManager.activeInstance == null)
	 					portManager.setActiveInstance(nextCutter);
		 			
		 			cutterDLL = nextCutter.deviceDLL;
		 			cutterInstance = nextCutter.getDeviceInstance();
		 			break;
		 		}
		 	}
		 	// With no matching cutter the filter is turned off.
		 	if(cutterDLL.isEmpty()){
		 		portManager.setFilterInstances(false);
		 	}else{
		 		for(CutterInstance nextCutter : cutters){
		 			// Cutters match by DLL unless they filter by instance name, in which case they
		 			// match by instance name.
		 			if((nextCutter.deviceDLL.contains(cutterDLL) && !nextCutter.filterByInstanceName)
		 				||(nextCutter.getDeviceInstance().contains(cutterInstance) && nextCutter.filterByInstanceName)){
		 				deviceInstancesCombo.addItem(nextCutter);
		 				if(nextCutter.getDeviceInstance().equals(portManager.activeInstanceID)){
	 						// Assigned directly so the combo can select the equal object from this
	 						// parse without queueing a save.
	 						portManager.activeInstance = nextCutter;
	 					}
		 			}
		 		}
		 	}
		 }

		deviceInstancesCombo.setSelectedItem(portManager.activeInstance);
		deviceInstancesCombo.setEnabled(portManager.filterByInstance);
		
		// allow state updates to update after this is done
		updatingInstances = false;
	}

	/**
	 * Handle the button events
	 * 
	 * @param event
	 *          the event triggering this call
	 */
	public void actionPerformed(ActionEvent event) {
		// don't process while updating the proxy
		if ((event.getSource() == deviceInstancesCombo) && !updatingInstances) {
			// get the new Instance
			CutterInstance newInstance = (CutterInstance)deviceInstancesCombo.getSelectedItem();
			if (newInstance != null) {
				portManager.setActiveInstance(newInstance);
			}
		} else if ((event.getSource() == enableInstanceFilterCheckBox) && !updatingInstances) {
			// toggle job filtering by instance
			portManager.setFilterInstances(enableInstanceFilterCheckBox.isSelected());
		}
	}
}
