/*
 * Holds an APEX cut job's settings (its name, a rail-fiducials flag and an output format) and
 * builds Swing panels that edit them. getOutputFormat exposes the chosen format, which starts as
 * XML. Each ConfigurationProxy from createProxy builds its name field, format combo box and
 * checkbox on its first updateProxy call. On every call it copies settingName, useRailFiducials
 * and format into those widgets. User edits write the enclosing fields directly, and
 * actionPerformed ignores events raised while updateProxy is pushing values in.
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
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.LayoutUtil;

public class CwtAPEXCutJobSetting extends AbstractCutJobSetting {
	// companion fields for configuration
	public boolean rotate180;
	public boolean useRailFiducials;
	/**
	 * Chosen through the panel's combo box and returned by getOutputFormat.
	 */
	public OutputFormat format;

	public CwtAPEXCutJobSetting() {
		initTransients();
		this.settingName = "Default";
		this.useRailFiducials = false;
		// XML is also the first entry in the combo box in every mode, so a new setting matches the
		// box's first item.
		this.format = OutputFormat.XML;
	}

	public OutputFormat getOutputFormat() {
		return format;
	}

	// --------------------------------------------------------------------------
	// setters
	public void setForceConstraints(final int min, final int max, final int step) {
		// The refresh below runs only when queueActiveMethod returns false; a true result ends
		// this call, and the queued message later re-enters with the same arguments.
		if (activeDelegate.queueActiveMethod(new IActiveMessage() {
			public void performAction() {
				setForceConstraints(min, max, step);
			}
		}))
			return;
		proxyManager.updateProxies();
	}

	/**
	 * Changes the name directly, not through activeDelegate, and then has proxyManager refresh its
	 * panels.
	 */
	public void setName(String name) {
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// Each call creates an independent panel whose widgets appear on its first updateProxy.
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = -3008288292563698703L;

		private boolean constructed = false;
		/**
		 * Needed here, unlike in the plain checkbox panels, because JComboBox.setSelectedItem can
		 * fire an ActionEvent, and the refresh must not echo into format.
		 */
		private boolean updating = false;
		private JComboBox<OutputFormat> outputFormat;

		private JTextField nameField;
		private boolean firstTime = true;

		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;

		public JComponent getComponent() {
			return this;
		}

		public void updateProxy(Object owner) {
			updating = true;
			if (!constructed) {
				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				this.setOpaque(false);

				// name
				nameField = new JTextField();
				nameField.setName("nameField");
				// Attached before updateProxy's setText, so every refresh also writes the shown
				// name back into settingName.
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);
				JLabel nameLbl = new JLabel(CwtAPEXCutter.getString("name"));
				nameLbl.setName("nameLabel_name");
				JPanel namePanel = new JPanel();
				namePanel.setName("namePanel");
				namePanel.setOpaque(false);
				namePanel.setLayout(new BorderLayout());
				namePanel.add(nameLbl, BorderLayout.WEST);
				namePanel.add(nameField, BorderLayout.CENTER);
				this.add(namePanel);

				//rail fiducial
				JPanel layerPanel = new JPanel();
				layerPanel.setName("defaultLayerPanel");
				layerPanel.setLayout(new SpringLayout());
				layerPanel.setOpaque(false);

				railFiducialsLabel = new JLabel(CwtAPEXCutter.getString("use_rail_fiducials"));
				railFiducialsLabel.setName("railFiducialsLabel_use_rail_fiducials");

				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.setName("railFiducialsCheck");
				railFiducialsCheck.addActionListener(this);

				layerPanel.add(railFiducialsCheck);
				layerPanel.add(railFiducialsLabel);

				railFiducialsCheck.setSelected(useRailFiducials);
				// One row: the checkbox, then its label.
				LayoutUtil.makeCompactGrid(layerPanel, 1, 2, 5, 5, 3, 3);

				JLabel outLbl = new JLabel(CwtAPEXCutter.getString("output_format"));
				outLbl.setName("outputLabel_output_format");

				// XML always comes first and DXF last; debug mode inserts NUL and OXF between
				// them, giving either two or four choices.
				Vector<OutputFormat> outputs = new Vector<OutputFormat>(2);
				outputs.add(OutputFormat.XML);
				if (OnyxApp.debugMode()) {
					outputs.add(OutputFormat.NUL);
					outputs.add(OutputFormat.OXF);
				}
				outputs.add(OutputFormat.DXF);

				outputFormat = new JComboBox<OutputFormat>(outputs);
				outputFormat.setName("outputFormat");
				// Selected before the listener is attached on the next line, so this first
				// selection raises no event.
				outputFormat.setSelectedItem(format);
				outputFormat.addActionListener(this);

				JPanel outputPanel = new JPanel();
				outputPanel.setName("outputPanel");
				outputPanel.setOpaque(false);
				outputPanel.setLayout(new BorderLayout());
				outputPanel.add(outLbl, BorderLayout.WEST);
				outputPanel.add(outputFormat, BorderLayout.CENTER);
				// The panel stacks name, then output format, then the checkbox row between two
				// 5-pixel struts.
				this.add(outputPanel);

				this.add(Box.createVerticalStrut(5));
				this.add(layerPanel);
				this.add(Box.createVerticalStrut(5));

				constructed = true;
			}

			nameField.setText(CwtAPEXCutJobSetting.this.settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			// Can fire an ActionEvent, which actionPerformed drops because updating is still true.
			outputFormat.setSelectedItem(format);
			updating = false;

		}

		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;
		}

		public void actionPerformed(ActionEvent e) {
			// Drops events caused by updateProxy's own setSelectedItem, so a refresh cannot
			// rewrite format or the flag.
			if (updating)
				return;
			if (e.getSource() == railFiducialsCheck) {
				if (railFiducialsCheck != null) {
					useRailFiducials = railFiducialsCheck.isSelected();
				}
			}
			else if (e.getSource() == outputFormat) {
				// Takes the item at the selected index, so the stored value comes from the list
				// built in updateProxy.
				format = outputFormat.getItemAt(outputFormat.getSelectedIndex());
			}
		}

		private class LabelListener implements DocumentListener {
			public void insertUpdate(DocumentEvent e) {
				// Each callback copies the whole field text, so settingName always ends equal to
				// the displayed name.
				settingName = nameField.getText();
			}

			public void removeUpdate(DocumentEvent e) {
				settingName = nameField.getText();
			}

			public void changedUpdate(DocumentEvent e) {
				settingName = nameField.getText();
			}
		}

		public void focusGained(final FocusEvent e) {
			// Only the first focus on the name field selects its text; every later focus leaves
			// the selection as it is.
			if (e.getSource() == nameField && firstTime) {
				nameField.selectAll();
				firstTime = false;
			} else
				return;
		}

		public void focusLost(FocusEvent e) {
		}
	}
}
