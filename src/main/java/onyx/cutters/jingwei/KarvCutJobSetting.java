/*
 * Holds the job-level settings for a second cutter variant: a name, a rail-fiducials flag, a
 * rotate180 flag and an output format, and builds the Swing panel that edits the name, format and
 * rail flag. createProxy registers a new ConfigurationProxy with proxyManager. updateProxy builds
 * the name row, a format combo box and a rail checkbox on its first call, then syncs all three
 * from the fields on every call. User edits write straight back to the public fields.
 * actionPerformed ignores events while updating is set, because filling the combo box from format
 * raises action events of its own.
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

public class KarvCutJobSetting extends AbstractCutJobSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	/**
	 * Read through getOutputFormat; defaults to XML and is changed only by the combo box in the
	 * panel.
	 */
	public OutputFormat format;
	
	public KarvCutJobSetting() {
		super();
		initTransients();
		settingName = "Default";
		useRailFiducials = false;
		format = OutputFormat.XML;
	}
	
	public OutputFormat getOutputFormat()
	{
		return format;
	}
	
	/**
	 * When queueActiveMethod accepts the message, this returns and performAction re-enters with
	 * the same arguments. Otherwise only the proxies are refreshed; the parameters serve only that
	 * re-entry.
	 */
	public void setForceConstraints(final int min, final int max, final int step) {
		if (activeDelegate.queueActiveMethod(new IActiveMessage() {

			public void performAction() {
				setForceConstraints(min, max, step);
			}
			
		})) {
			return;
		}
		proxyManager.updateProxies();
	}

	/**
	 * Assigns the name directly and refreshes the proxies so that an open panel's name field is
	 * reset to it.
	 */
	public void setName(String name)
	{
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// The property and type arguments are unused; every call yields a new panel registered
		// with proxyManager.
		return proxyManager.addProxy(new ConfigurationProxy());
	}
	
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = 6992607350932521860L;
		private boolean constructed = false;
		private boolean updating = false;
		/**
		 * Offers exactly the two formats added in updateProxy; selecting one writes format in
		 * actionPerformed.
		 */
		private JComboBox<OutputFormat> outputFormat;
		private JTextField nameField;
		private boolean firstTime = true;
		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;
		
		public JComponent getComponent() {
			return this;
		}

		public void updateProxy(Object key) {
			updating = true;
			if (!constructed) {
				// Build UI
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				setOpaque(false);

				// Name label building
				nameField = new JTextField();
				// Attached before the setText at the end of updateProxy, so each refresh also
				// passes through it and rewrites settingName with the same text.
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);

				JLabel nameLabel = new JLabel(KarvCutter.getString("name"));

				JPanel masterNamePanel = new JPanel();
				masterNamePanel.setOpaque(false);

				masterNamePanel.setLayout(new BorderLayout());
				masterNamePanel.add(nameLabel, BorderLayout.WEST);
				masterNamePanel.add(nameField, BorderLayout.CENTER);
				
				JPanel railPanel = new JPanel();
				railPanel.setLayout(new SpringLayout());
				railPanel.setOpaque(false);
				
				// Rails
				railFiducialsLabel = new JLabel("Use Rail Fiducials");
				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.addActionListener(this);
				railPanel.add(railFiducialsCheck);
				railPanel.add(railFiducialsLabel);
				// initialize
				railFiducialsCheck.setSelected(useRailFiducials);
				LayoutUtil.makeCompactGrid(railPanel, 1, 2, 5, 5, 3, 3);
				
				// Create the output format selector
				JLabel formatLabel = new JLabel(KarvCutter.getString("output_format"));
				
				// Initial capacity 2 matches the two formats added next; XML is first and so sits
				// at index 0.
				Vector<OutputFormat> items = new Vector<OutputFormat>(2);
				items.add(OutputFormat.XML);
				items.add(OutputFormat.DXF);

				outputFormat = new JComboBox<OutputFormat>(items);
				// The initial selection is set before the listener is attached, so it cannot reach
				// actionPerformed.
				outputFormat.setSelectedItem(format);
				outputFormat.addActionListener(this);

				JPanel masterformatPanel = new JPanel();
				masterformatPanel.setOpaque(false);

				masterformatPanel.setLayout(new BorderLayout());
				masterformatPanel.add(formatLabel, BorderLayout.WEST);
				masterformatPanel.add(outputFormat, BorderLayout.CENTER);
				
				// Position panels
				add(masterNamePanel);
				add(Box.createVerticalStrut(5));
				add(masterformatPanel);
				add(Box.createVerticalStrut(5));
				add(railPanel);
				add(Box.createVerticalStrut(5));
				// End build
				constructed = true;
			}
			// Update UI
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			// Unlike JCheckBox.setSelected, JComboBox.setSelectedItem fires an action event when
			// the selection changes. The updating guard in actionPerformed stops that event from
			// writing format back during this sync.
			outputFormat.setSelectedItem(format);
			updating = false;
		}

		public void stateChanged(ChangeEvent e) {
			if (updating) return;
			
		}

		public void actionPerformed(ActionEvent e) {
			// Covers both widgets. Without it, the sync in updateProxy would send combo events
			// into the branch below while the widgets are still being filled.
			if (updating) return;
			if ((e.getSource() == railFiducialsCheck) && (railFiducialsCheck != null)) {
				useRailFiducials = railFiducialsCheck.isSelected();
			} else if (e.getSource() == outputFormat) {
				// Reads the item at the selected index. For example, choosing DXF gives index 1,
				// and getItemAt(1) returns OutputFormat.DXF.
				format = outputFormat.getItemAt(outputFormat.getSelectedIndex());
			}
		}

		public void focusGained(FocusEvent e) {
			if (e.getSource() == nameField) {	
				if (firstTime) {
					nameField.selectAll();
					firstTime = false;
				}
			}
		}

		public void focusLost(FocusEvent e) {
			
		}

		private class LabelListener implements DocumentListener {
			public void insertUpdate(DocumentEvent e) {
				// Each document callback copies the full field text, so settingName changes with
				// every edit and needs no commit.
				settingName = nameField.getText();
			}

			public void removeUpdate(DocumentEvent e) {
				settingName = nameField.getText();
			}

			public void changedUpdate(DocumentEvent e) {
				settingName = nameField.getText();
			}			
		}
	}

}
