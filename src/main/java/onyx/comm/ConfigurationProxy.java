package onyx.comm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;

/**
 * Used to configure a drop-down selection of active ports
 * 
 * 
 */
class ConfigurationProxy extends JPanel implements ActionListener, IVisualProxy {
	private static final long serialVersionUID = -7333903796099023720L;

	//
	// Resources
	//
	JComboBox<IPort> portsCombo; // the combo box for the drop down list of ports

	private JButton options; // launches the port's setup dialog
	private JCheckBox showAllPortsCheckBox; // if true, show all current port types

	//
	// Instance variables
	//
	private boolean updatingPorts = false; // flag for updating states
	
	// owner
	final PortManager portManager;

	//
	// Implementation
	//
	// c'tor
	public ConfigurationProxy(PortManager manager) {
		// Panel for picking the active port; updateProxy rebuilds the combo from the manager's
		// state.
		super();

		// initialize vars
		this.portManager = manager;
		
		setOpaque(false);
		setLayout(new StackedBorderLayout(10, 0));

		// create the main combo for the port list
		portsCombo = new JComboBox<IPort>();
		portsCombo.setName("portsCombo");

		for (IPort nextPort: manager.ports) {
			portsCombo.addItem(nextPort);
		}
		portsCombo.setToolTipText(PortManager.getString("select_port_tip"));
		// Selects by port type, not by port, so this likely matches no item; updateProxy selects
		// by the port itself.
		portsCombo.setSelectedItem(manager.activePortType);
		// widen the combo box a bit
		Dimension dim = portsCombo.getPreferredSize();
		dim.width += 15;
		portsCombo.setPreferredSize(dim);

		// listeners
		portsCombo.addActionListener(this);

		// create the options button
		options = new JButton(PortManager.getString("port_setup_title"));
		options.setName("options");
		options.addActionListener(this);
		options.setToolTipText(PortManager.getString("port_options_tip"));

		// create the show all port types checkbox, not selected by default
		showAllPortsCheckBox = new JCheckBox(PortManager.getString("show_all_ports"));
		showAllPortsCheckBox.setName("showAllPortsCheckBox");
		showAllPortsCheckBox.addActionListener(this);
		showAllPortsCheckBox.setToolTipText(PortManager.getString("show_all_ports_tip"));

		// add to the layout
		add(portsCombo, BorderLayout.WEST);
		add(options, BorderLayout.WEST);
		add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		add(showAllPortsCheckBox, "SouthLeft");
	}

	public JComponent getComponent() {
		return this;
	}
	
	public void updateProxy(Object extraInfo) {
		// make sure we don't receive a message while updating
		updatingPorts = true;

		// update the states
		showAllPortsCheckBox.setSelected(portManager.allowAllPorts);

		// update the ports list
		portsCombo.removeAllItems();
		
		// now add the ports
		for (IPort nextPort: portManager.ports) {
			// skip if this is not the supported port and we only have the supported
			if (portManager.allowAllPorts || portManager.supportedTypes.contains(nextPort.type())) {
				portsCombo.addItem(nextPort);
			}
		}
		portsCombo.setSelectedItem(portManager.activePort);

		// allow state updates to update after this is done
		updatingPorts = false;
	}

	/**
	 * Handle the button events
	 * 
	 * @param event
	 *          the event triggering this call
	 */
	public void actionPerformed(ActionEvent event) {
		// don't process while updating the proxy
		if ((event.getSource() == portsCombo) && !updatingPorts) {
			// get the new port
			IPort newPort = (IPort)portsCombo.getSelectedItem();
			if (newPort != null) {
				portManager.setActivePort(newPort);
			}
		} else if (event.getSource() == options) {
			// Opens a modal dialog for the selected port; it is not guarded by the update flag
			// because the button fires no events during updates.
			new PortConfigDialog(this, this).showDialog(true);
		} else if ((event.getSource() == showAllPortsCheckBox) && !updatingPorts) {
			portManager.setAllowAllPorts(showAllPortsCheckBox.isSelected());
		}
	}
}
