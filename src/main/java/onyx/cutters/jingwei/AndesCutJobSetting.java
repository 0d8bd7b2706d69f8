/*
 * Holds the settings of one cut job (a name and a rail-fiducials flag) and builds Swing panels
 * that edit them in place. createProxy hands each new ConfigurationProxy to proxyManager. The
 * panel builds its widgets lazily on its first updateProxy call, and after that it only copies
 * settingName and useRailFiducials into them. Edits flow straight back into the fields: typing in
 * the name field rewrites settingName through a document listener, and clicking the checkbox sets
 * useRailFiducials, with no call back into the setters.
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

import onyx.cutter.impl.AbstractCutJobSetting;
import onyx.framework.activeobject.IActiveMessage;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.LayoutUtil;

public class AndesCutJobSetting extends AbstractCutJobSetting {
	// companion fields for configuration
	public boolean rotate180;
	/**
	 * Set false by the constructor; the edit panel reads it on every refresh and overwrites it on
	 * every checkbox click.
	 */
	public boolean useRailFiducials;

	public AndesCutJobSetting() {
		initTransients();
		this.settingName = "Default";
		this.useRailFiducials = false;
	}

	// --------------------------------------------------------------------------
	// setters
	public void setForceConstraints(final int min, final int max, final int step) {
		// The code past this check runs only when queueActiveMethod returns false; when it returns
		// true this call ends at once, and the anonymous message, when performed, re-enters with
		// the same three arguments.
		if (activeDelegate.queueActiveMethod(new IActiveMessage() {
			public void performAction() {
				setForceConstraints(min, max, step);
			}
		}))
			return;
		proxyManager.updateProxies();
	}

	/**
	 * Writes settingName on the calling thread without going through activeDelegate, then asks
	 * proxyManager to refresh its panels so their name fields show the new value.
	 */
	public void setName(String name) {
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// property and type are not consulted: each call makes a separate, still-empty panel,
		// which gets its widgets only when updateProxy first runs on it.
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = 4373661471655195000L;

		/**
		 * Until this is true, nameField and railFiducialsCheck are null.
		 */
		private boolean constructed = false;
		/**
		 * True only while updateProxy runs; stateChanged checks it, but the document listener and
		 * actionPerformed do not.
		 */
		private boolean updating = false;
		private JTextField nameField;
		/**
		 * Lets focusGained select the whole name only on the field's first focus.
		 */
		private boolean firstTime = true;

		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;

		public JComponent getComponent() {
			return this;
		}

		public void updateProxy(Object owner) {
			updating = true;
			// The widgets are built once, on the first refresh; later calls only resync the name
			// field and the checkbox.
			if (!constructed) {
				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				this.setOpaque(false);

				// name
				nameField = new JTextField();
				nameField.setName("nameField");
				// The listener is attached before the text is first set, so the setText in
				// updateProxy also runs it and writes the same name back into settingName.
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

				railFiducialsCheck.setSelected(useRailFiducials);
				// One row of two cells: the checkbox, then its label, in the order they were
				// added.
				LayoutUtil.makeCompactGrid(layerPanel, 1, 2, 5, 5, 3, 3);

				this.add(Box.createVerticalStrut(5));
				this.add(layerPanel);
				this.add(Box.createVerticalStrut(5));

				constructed = true;
			}

			nameField.setText(AndesCutJobSetting.this.settingName);
			// JCheckBox.setSelected fires no ActionEvent, so this resync does not loop back
			// through actionPerformed.
			railFiducialsCheck.setSelected(useRailFiducials);
			updating = false;

		}

		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;
		}

		public void actionPerformed(ActionEvent e) {
			//rail fiducial
			if (e.getSource() == railFiducialsCheck) {
				// Writes the enclosing setting's field directly; no updateProxies follows, so
				// other panels for the same setting keep showing the old state until something
				// refreshes them.
				if (railFiducialsCheck != null)
					useRailFiducials = railFiducialsCheck.isSelected();
			}
		}

		private class LabelListener implements DocumentListener {
			public void insertUpdate(DocumentEvent e) {
				// Each callback reads the whole field text, so after any insert or delete
				// settingName equals exactly what the field shows.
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
			// Later focus gains leave the caret and selection alone, so a user can click in to
			// edit part of the name.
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
