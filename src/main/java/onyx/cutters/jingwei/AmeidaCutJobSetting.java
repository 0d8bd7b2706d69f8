/*
 * Holds the per-job options for this cutter: a setting name, whether rail fiducials are used, and
 * the output format. AmeidaCutterDriver.open reads useRailFiducials and getOutputFormat to choose
 * the writer and its options. Each createProxy call registers a new ConfigurationProxy. The first
 * updateProxy call builds the panel's controls, and every call copies the outer fields into them.
 * The panel's listeners write user edits straight back into those same fields.
 */
package onyx.cutters.jingwei;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import onyx.cutter.OutputFormat;
import onyx.cutter.impl.AbstractCutJobSetting;
import onyx.framework.activeobject.IActiveMessage;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.LayoutUtil;

public class AmeidaCutJobSetting extends AbstractCutJobSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	/**
	 * Starts as XML. The proxy's combo box offers only XML and DXF, which are the two formats the
	 * driver's open writes.
	 */
	public OutputFormat format;

	public AmeidaCutJobSetting() {
		initTransients();
		settingName = "Default";
		useRailFiducials = false;
		format = OutputFormat.XML;
	}
	
	public OutputFormat getOutputFormat() {
		return format;
	}

	/**
	 * A true return from queueActiveMethod means the call was queued as a message that calls this
	 * method again. Only a false return goes on to refresh the proxies.
	 */
	public void setForceConstraints(final int min, final int max, final int step) {
		if( activeDelegate.queueActiveMethod(new IActiveMessage() { 
			public void performAction() {setForceConstraints(min, max, step);}
		}) == true) return;
		proxyManager.updateProxies();
	}

	// Configuration commands.
	public void setName(String settingName) {
		this.settingName = settingName;
		proxyManager.updateProxies();
	}

	/**
	 * The property and type arguments are not read. Every call builds a new panel and returns
	 * whatever proxyManager.addProxy gives back for it.
	 */
	public JComponent createProxy(UIProperty property, UIType type) {
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {

		private static final long serialVersionUID = 6992607350932521860L;
		private boolean constructed = false;
		/**
		 * True while updateProxy copies fields into the controls. This stops actionPerformed from
		 * writing back the ActionEvent that setSelectedItem fires on the combo box.
		 */
		private boolean updating = false;
		private JComboBox<OutputFormat> outputFormat;
		private JTextField nameField;
		/**
		 * Lets focusGained select the whole name on the first focus only.
		 */
		private boolean firstTime = true;
		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;
		
		public JComponent getComponent() {return this;}

		/**
		 * Builds the controls on the first call only, guarded by constructed. Every call then
		 * refreshes the name field, the checkbox and the combo box from the outer fields.
		 */
		@SuppressWarnings("unchecked")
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

				//Option panel
				
				JPanel optionPanel = new JPanel();optionPanel.setName("defaultLayerPanel");
				optionPanel.setLayout(new SpringLayout());
				optionPanel.setOpaque(false);
								
				railFiducialsLabel = new JLabel("Use Rail Fiducials");railFiducialsLabel.setName("railFiducialsLabel");
				railFiducialsCheck = new JCheckBox();railFiducialsCheck.setName("railFiducialsCheck");
				railFiducialsCheck.addActionListener(AmeidaCutJobSetting.ConfigurationProxy.this);
				optionPanel.add(railFiducialsCheck);
				optionPanel.add(railFiducialsLabel);
				railFiducialsCheck.setSelected(useRailFiducials);
				
				LayoutUtil.makeCompactGrid(optionPanel, 1, 2, 5, 5, 3, 3);
				
				JLabel outputLabel = new JLabel(AmeidaCutter.getString("output_format"));outputLabel.setName("outputLabel_output_format");
		
				Vector<OutputFormat> items = new Vector<OutputFormat>(2);
				items.add(OutputFormat.XML);
				items.add(OutputFormat.DXF);
				outputFormat = new JComboBox<OutputFormat>(items);outputFormat.setName("outputFormat");
				outputFormat.setSelectedItem(format);
				outputFormat.addActionListener(this);

				JPanel outputPanel = new JPanel();outputPanel.setName("outputPanel");
				outputPanel.setOpaque(false);
				outputPanel.setLayout(new BorderLayout());
				outputPanel.add(outputLabel, BorderLayout.WEST);
				outputPanel.add(outputFormat, BorderLayout.CENTER);
				
				
				// Stacks the name row, the output format row and the option grid from top to
				// bottom, each followed by a 5 pixel vertical strut.
				add(namePanel);
				add(Box.createVerticalStrut(5));	
				add(outputPanel);
				add(Box.createVerticalStrut(5));
				add(optionPanel);
				add(Box.createVerticalStrut(5));
				constructed = true;
			}
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			outputFormat.setSelectedItem(format);
			updating = false;
		}

		public void stateChanged(ChangeEvent event) {
			if(updating == true) return;
		}

		public void actionPerformed(ActionEvent event) {
			if(updating == true) return;
			if(event.getSource() == railFiducialsCheck && railFiducialsCheck != null) {
				useRailFiducials = railFiducialsCheck.isSelected();
			}else if(event.getSource() == outputFormat) {
				// Reads the chosen item by its index, so picking DXF sets format to
				// OutputFormat.DXF for the driver's next open.
				format = outputFormat.getItemAt(outputFormat.getSelectedIndex());
			}
		}

		/**
		 * Selecting all the text on the first focus lets the user type over the initial name.
		 * Later focus changes leave the selection alone.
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
		 * Copies the whole field text into the outer settingName on every insert, remove or
		 * attribute change. This includes the events fired by nameField.setText in updateProxy, so
		 * settingName always ends equal to the field.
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
