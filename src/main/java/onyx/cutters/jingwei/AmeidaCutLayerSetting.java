/*
 * Holds the per-layer options for this cutter: a setting name and two flags, rotate180 and
 * useRailFiducials. Each createProxy call registers a ConfigurationProxy panel with proxyManager.
 * The panel's controls write user changes straight into the outer fields, and updateProxy copies
 * the fields back into the controls.
 */
package onyx.cutters.jingwei;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import onyx.cutter.impl.AbstractCutLayerSetting;
import onyx.framework.activeobject.IActiveMessage;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.LayoutUtil;

public class AmeidaCutLayerSetting extends AbstractCutLayerSetting {
	public boolean rotate180;
	public boolean useRailFiducials;

	/**
	 * initTransients runs first, and then the defaults are set: the name Default and both flags
	 * false.
	 */
	public AmeidaCutLayerSetting() {
		initTransients();
		settingName = "Default";
		rotate180 = false;
		useRailFiducials = false;
	}

	/**
	 * When queueActiveMethod returns true, the call is handed over as a message that calls this
	 * method again, and the proxy refresh happens in that later call. min, max and step are only
	 * carried into it.
	 */
	public void setForceConstraints(final int min, final int max, final int step) {
		if( activeDelegate.queueActiveMethod(new IActiveMessage() { 
			public void performAction() {setForceConstraints(min, max, step);}
		}) == true) return;
		proxyManager.updateProxies();
	}

	// Configuration commands.
	public void setName(String settingName) {
		// Stores the name and then asks proxyManager to update its proxies, so open panels can
		// show the new name.
		this.settingName = settingName;
		proxyManager.updateProxies();
	}

	/**
	 * Ignores property and type. Each call adds a fresh panel to proxyManager.
	 */
	public JComponent createProxy(UIProperty property, UIType type) {
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {

		private static final long serialVersionUID = 4147668361223104020L;
		private boolean constructed = false;
		/**
		 * Set around the refresh in updateProxy. Only stateChanged checks it.
		 */
		private boolean updating = false;
		private JTextField nameField;
		private boolean firstTime = true;
		private JLabel rotate180Label;
		private JCheckBox rotate180Check;
		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;

		public JComponent getComponent() {return this;}

		/**
		 * The controls are built on the first call only; later calls only copy settingName and the
		 * two flags back into the controls.
		 */
		public void updateProxy(Object data) {
			updating = true;
			if(constructed == false) {
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				setOpaque(false);

				nameField = new JTextField(); nameField.setName("nameField");
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);

				JLabel nameLabel = new JLabel(AmeidaCutter.getString("name"));nameLabel.setName("nameLabel_name");

				JPanel namePanel = new JPanel();namePanel.setName("namePanel");
				namePanel.setOpaque(false);
				namePanel.setLayout(new BorderLayout());
				namePanel.add(nameLabel, BorderLayout.WEST);
				namePanel.add(nameField, BorderLayout.CENTER);

				// The layout order is the name row, a strut, the option grid, and a strut.
				add(namePanel);

				//Option panel
				JPanel optionPanel = new JPanel();optionPanel.setName("defaultLayerPanel");
				optionPanel.setLayout(new SpringLayout());
				optionPanel.setOpaque(false);
				
				railFiducialsLabel = new JLabel("Use Rail Fiducials");railFiducialsLabel.setName("railFiducialsLabel");
				railFiducialsCheck = new JCheckBox();railFiducialsCheck.setName("railFiducialsCheck");
				railFiducialsCheck.addActionListener(AmeidaCutLayerSetting.ConfigurationProxy.this);
				optionPanel.add(railFiducialsCheck);
				optionPanel.add(railFiducialsLabel);
				railFiducialsCheck.setSelected(useRailFiducials);
				
				//rotate 180,set up Checkbox
				rotate180Label = new JLabel(AmeidaCutter.getString("rotate_180"));rotate180Label.setName("rotate180Label_rotate_180");
				rotate180Check = new JCheckBox();rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(AmeidaCutLayerSetting.ConfigurationProxy.this);
				optionPanel.add(rotate180Check);
				optionPanel.add(rotate180Label);
				rotate180Check.setSelected(rotate180);

				// Two rows of two cells, in the order the components were added: the rail
				// fiducials checkbox and its label, then the rotate checkbox and its label.
				LayoutUtil.makeCompactGrid(optionPanel, 2, 2, 5, 5, 3, 3);
				add(Box.createVerticalStrut(5));	
				add(optionPanel);
				add(Box.createVerticalStrut(5));
				constructed = true;
			}
			// Runs on every call. JCheckBox.setSelected fires no ActionEvent, so these refreshes
			// do not loop back through actionPerformed.
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			rotate180Check.setSelected(rotate180);
			updating = false;
		}

		public void stateChanged(ChangeEvent event) {
			if(updating == true) return;
		}

		/**
		 * The two checks are independent ifs. Each copies its checkbox's state into the matching
		 * outer field, and any other source is ignored.
		 */
		public void actionPerformed(ActionEvent event) {
			if(event.getSource() == rotate180Check && rotate180Check != null) {
				rotate180= rotate180Check.isSelected();
			} 
			if(event.getSource() == railFiducialsCheck && railFiducialsCheck != null) {
				useRailFiducials = railFiducialsCheck.isSelected();
			} 
		}

		/**
		 * Selects the full name on the first focus only, so typing replaces the initial text.
		 */
		public void focusGained(FocusEvent event) {
			if(event.getSource() == nameField && firstTime == true) {
				nameField.selectAll();
				firstTime = false;
			}
		}

		public void focusLost(FocusEvent event) {
		}

		/**
		 * Keeps settingName equal to the field text on every document change, including the
		 * changes fired by setText during updateProxy.
		 */
		private class LabelListener implements DocumentListener {
			public void insertUpdate(DocumentEvent event) {
				settingName = nameField.getText();
			}

			public void removeUpdate(DocumentEvent event) {
				settingName = nameField.getText();
			}

			public void changedUpdate(DocumentEvent event) {
				settingName = nameField.getText();
			}		
		};
	}
}
