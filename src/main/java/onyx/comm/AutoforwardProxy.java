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
 * Proxy for the autoforward dialog
 * 
 * 
 */
class AutoforwardProxy extends JPanel implements ActionListener, IVisualProxy {
	private static final long serialVersionUID = 473082655393019970L;

	//
	// Resources
	//
	private JCheckBox autoCutCheckBox;

	//
	// Instance variables
	//
	// owner
	final PortManager portManager;

	//
	// Implementation
	//
	// c'tor
	public AutoforwardProxy(PortManager manager) {
		// Panel for the single auto-cut option; it reads the manager's flag on update and writes
		// it back through the queued setter.
		super();

		// initialize vars
		this.portManager = manager;
		setOpaque(false);
		setLayout(new StackedBorderLayout(5, 0));

		// auto cut check box
		autoCutCheckBox = new JCheckBox();
		autoCutCheckBox.setName("autoCutCheckBox");
		autoCutCheckBox.setText(PortManager.getString("autocut_new_files"));
		autoCutCheckBox.setAlignmentX(Component.CENTER_ALIGNMENT);
		autoCutCheckBox.addActionListener(this);
		add(autoCutCheckBox, "NorthLeft");
	}
	
	public JComponent getComponent() {
		return this;
	}

	public void updateProxy(Object extraInfo) {
		// update the checkbox
		autoCutCheckBox.setSelected(portManager.autoCutEnabled);
	}

	/**
	 * Handle the button events
	 * 
	 * @param event
	 *          the event triggering this call
	 */
	public void actionPerformed(ActionEvent event) {
		// check which one was clicked
		if (event.getSource() == autoCutCheckBox) {
      // The setter is queued, so the checkbox may show the new value before the manager holds it.
      portManager.setAutoCutEnabled(autoCutCheckBox.isSelected());
    }
	}
}
