package onyx.comm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;

/**
 * Proxy for enabling the roll server
 * 
 * 
 */
class RollServerProxy extends JPanel implements ActionListener, IVisualProxy {
	private static final long serialVersionUID = -4584383065686559697L;

	//
	// Resources
	//
	private JCheckBox rollServerCheckBox;

	//
	// Instance variables
	//
	// owner
	final PortManager portManager;

	//
	// Implementation
	//
	// c'tor
	public RollServerProxy(PortManager manager) {
		// Panel for the single roll-server option; it mirrors the manager's flag and writes it
		// back through the queued setter.
		super();

		// initialize vars
		this.portManager = manager;
		setOpaque(false);
		setLayout(new StackedBorderLayout(5, 0));

		// roll server  check box
		rollServerCheckBox = new JCheckBox();
		rollServerCheckBox.setName("rollServerCheckBox");
		rollServerCheckBox.setText(PortManager.getString("enable_roll_server"));
		rollServerCheckBox.setAlignmentX(Component.CENTER_ALIGNMENT);
		rollServerCheckBox.addActionListener(this);
		add(rollServerCheckBox, "NorthLeft");
	}
	
	public JComponent getComponent() {
		return this;
	}

	public void updateProxy(Object extraInfo) {
		// update the checkbox
		rollServerCheckBox.setSelected(portManager.rollServerEnabled);
	}

	/**
	 * Handle the button events
	 * 
	 * @param event
	 *          the event triggering this call
	 */
	public void actionPerformed(ActionEvent event) {
		// check which one was clicked
		if (event.getSource() == rollServerCheckBox) {
      // The setter is queued, so the checkbox may show the new value before the manager holds it.
      portManager.setRollServerEnabled(rollServerCheckBox.isSelected());
    }
	}
}
