/*
 * Holds the layer-level settings for this cutter: a name, a rail-fiducials flag and a rotate180
 * flag, and builds the Swing panel that edits all three. createProxy registers a new
 * ConfigurationProxy with proxyManager. updateProxy builds the name row and a two-row checkbox
 * grid on its first call, then on every call copies settingName, useRailFiducials and rotate180
 * into the widgets. The widgets write back directly: the two checkboxes through actionPerformed
 * and the name field through a document listener, so the public fields always reflect the latest
 * user edit.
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

public class JingweiCutLayerSetting extends AbstractCutLayerSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	
	public JingweiCutLayerSetting() {
		super();
		initTransients();
		settingName = "Default";
		rotate180 = false;
		useRailFiducials = false;
	}
	
	/**
	 * If queueActiveMethod accepts the message, this call returns and performAction later
	 * re-enters the method with the same arguments. Otherwise it only asks proxyManager to refresh
	 * its proxies. The three parameters are used only for that re-entry.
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
	 * Unlike setForceConstraints, this writes the name without going through activeDelegate, then
	 * refreshes the proxies.
	 */
	public void setName(String name)
	{
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		return proxyManager.addProxy(new ConfigurationProxy());
	}
	
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = 5138561048042888066L;
		private boolean constructed = false;
		/**
		 * Set for the whole of updateProxy so stateChanged can ignore events produced while the
		 * widgets are being filled from the fields.
		 */
		private boolean updating = false;
		private JTextField nameField;
		/**
		 * One-shot flag: only the field's first focus gain selects its text.
		 */
		private boolean firstTime = true;
		private JLabel rotate180Label;
		private JCheckBox rotate180Check;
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
				nameField.setName("nameField");
				// Registered before the setText at the end of updateProxy, so each refresh also
				// runs through this listener and rewrites settingName with the same text.
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);

				JLabel nameLabel = new JLabel(JingweiCutter.getString("name"));
				nameLabel.setName("nameLabel_name");
				JPanel masterNamePanel = new JPanel();
				masterNamePanel.setName("namePanel");
				masterNamePanel.setOpaque(false);

				masterNamePanel.setLayout(new BorderLayout());
				masterNamePanel.add(nameLabel, BorderLayout.WEST);
				masterNamePanel.add(nameField, BorderLayout.CENTER);
				add(masterNamePanel);

				
				// Rotation
				JPanel rotatePanel = new JPanel();
				rotatePanel.setName("defaultLayerPanel");

				rotatePanel.setLayout(new SpringLayout());
				rotatePanel.setOpaque(false);
				
				// Rails
				railFiducialsLabel = new JLabel("Use Rail Fiducials");
				railFiducialsLabel.setName("railFiducialsLabel");
				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.setName("railFiducialsCheck");
				// Both checkboxes send action events to this panel, and actionPerformed tells them
				// apart by event source. setSelected does not fire action events, so filling them
				// from the fields causes no write-back.
				railFiducialsCheck.addActionListener(this);
				rotatePanel.add(railFiducialsCheck);
				rotatePanel.add(railFiducialsLabel);
				// initialize
				railFiducialsCheck.setSelected(useRailFiducials);
				
				rotate180Label = new JLabel(JingweiCutter.getString("rotate_180"));
				rotate180Label.setName("rotate180Label_rotate_180");
				rotate180Check = new JCheckBox();
				rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(this);
				rotatePanel.add(rotate180Check);
				rotatePanel.add(rotate180Label);
				// initialize
				rotate180Check.setSelected(rotate180);
				// The rows argument is 2 here, where the single-pair panels pass 1, which goes
				// with the two checkbox-and-label pairs added above: rail fiducials first, then
				// rotation.
				LayoutUtil.makeCompactGrid(rotatePanel, 2, 2, 5, 5, 3, 3);
				
				// Position panels
				add(Box.createVerticalStrut(5));
				add(rotatePanel);
				add(Box.createVerticalStrut(5));
				// End build
				constructed = true;
			}
			// Update UI
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			rotate180Check.setSelected(rotate180);
			updating = false;
		}

		public void stateChanged(ChangeEvent e) {
			if (updating) return;
			
		}

		public void actionPerformed(ActionEvent e) {
			// These are two separate ifs rather than else-if; a source can equal at most one
			// checkbox, so each event writes at most one field.
			if (e.getSource() == rotate180Check) {
				// rotate180Check may not yet be initialized, thats why there is the !=null check
				if (rotate180Check != null) {
					rotate180 = rotate180Check.isSelected();
				}
			}
			if (e.getSource() == railFiducialsCheck) {
				// railFiducialsCheck may not yet be initialized, thats why there is the !=null check
				if (railFiducialsCheck != null) {
					useRailFiducials = railFiducialsCheck.isSelected();
				}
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
				// Each document change copies the full text, so settingName tracks the field as it
				// is typed, with no separate commit.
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
