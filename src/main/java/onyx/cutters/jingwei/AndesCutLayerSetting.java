/*
 * Holds a cut layer's settings (a name plus rail-fiducials and rotate-180 flags) and builds Swing
 * panels that edit them. createProxy registers a new ConfigurationProxy with proxyManager. Its
 * first updateProxy call builds the widgets, and every call copies settingName, useRailFiducials
 * and rotate180 into them. Edits go straight to the enclosing object's fields: name keystrokes
 * through a document listener, and checkbox clicks through actionPerformed, which tells the two
 * boxes apart by event source. setName and setForceConstraints are the routes that refresh the
 * panels afterward.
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

public class AndesCutLayerSetting extends AbstractCutLayerSetting {
	// companion fields for configuration
	public boolean rotate180;
	/**
	 * Both flags are set false here and are changed only by this layer's checkboxes or by direct
	 * field writes.
	 */
	public boolean useRailFiducials;

	public AndesCutLayerSetting() {
		initTransients();
		this.settingName = "Default";
		this.rotate180 = false;
		this.useRailFiducials = false;
	}

	// --------------------------------------------------------------------------
	// setters
	public void setForceConstraints(final int min, final int max, final int step) {
		// When queueActiveMethod returns true, this call returns without refreshing and the queued
		// message later calls setForceConstraints again with min, max and step unchanged; only a
		// call where it returns false reaches updateProxies.
		if (activeDelegate.queueActiveMethod(new IActiveMessage() {
			public void performAction() {
				setForceConstraints(min, max, step);
			}
		}))
			return;
		proxyManager.updateProxies();
	}

	/**
	 * Changes the name directly, without activeDelegate, then has proxyManager refresh its panels.
	 */
	public void setName(String name) {
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// Each call yields a new panel whose widgets do not exist until its first updateProxy.
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = 5298644041251808336L;

		/**
		 * Guards the one-time build; the name field and both checkboxes stay null until it is set.
		 */
		private boolean constructed = false;
		/**
		 * Raised for the length of updateProxy; only stateChanged tests it.
		 */
		private boolean updating = false;
		private JTextField nameField;
		/**
		 * Cleared after the first focus, so only that focus selects all the name text.
		 */
		private boolean firstTime = true;

		private JLabel rotate180Label;
		private JCheckBox rotate180Check;

		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;

		public JComponent getComponent() {
			return this;
		}

		public void updateProxy(Object owner) {
			updating = true;
			// Build once; later refreshes only reset the name text and the checkboxes.
			if (!constructed) {
				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				this.setOpaque(false);

				// name
				nameField = new JTextField();
				nameField.setName("nameField");
				// Because this listener is live before updateProxy's setText, each refresh also
				// pushes the shown name back into settingName.
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);
				JLabel nameLbl = new JLabel(AndesCutter.getString("name"));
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

				railFiducialsLabel = new JLabel("Use Rail Fiducials");
				railFiducialsLabel.setName("railFiducialsLabel");

				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.setName("railFiducialsCheck");
				railFiducialsCheck.addActionListener(this);

				layerPanel.add(railFiducialsCheck);
				layerPanel.add(railFiducialsLabel);

				// Selecting a checkbox in code raises no ActionEvent, so neither this line nor the
				// resyncs below reach actionPerformed.
				railFiducialsCheck.setSelected(useRailFiducials);

				//rotate 180
				rotate180Label = new JLabel(AndesCutter.getString("rotate_180"));
				rotate180Label.setName("rotate180Label_rotate_180");

				rotate180Check = new JCheckBox();
				rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(this);

				layerPanel.add(rotate180Check);
				layerPanel.add(rotate180Label);

				rotate180Check.setSelected(rotate180);

				// Two rows of checkbox-then-label: rail fiducials on top, rotate 180 below,
				// matching the order of the four adds.
				LayoutUtil.makeCompactGrid(layerPanel, 2, 2, 5, 5, 3, 3);

				this.add(Box.createVerticalStrut(5));
				this.add(layerPanel);
				this.add(Box.createVerticalStrut(5));

				constructed = true;
			}

			nameField.setText(AndesCutLayerSetting.this.settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			// The checkboxes are resynced on every call, so a flag changed directly on the object
			// shows here at the next refresh.
			rotate180Check.setSelected(rotate180);
			updating = false;

		}

		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;
		}

		public void actionPerformed(ActionEvent e) {
			//rotate 180
			if (e.getSource() == rotate180Check) {
				if (rotate180Check != null)
					rotate180 = rotate180Check.isSelected();
			}

			if (e.getSource() == railFiducialsCheck) {
				if (railFiducialsCheck != null)
					useRailFiducials = railFiducialsCheck.isSelected();
			}
		}

		private class LabelListener implements DocumentListener {
			public void insertUpdate(DocumentEvent e) {
				// Any edit, including one made by setText during a refresh, copies the full field
				// text into settingName.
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
			// Only the name field's first focus selects all its text; later focus events fall
			// through unchanged.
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
