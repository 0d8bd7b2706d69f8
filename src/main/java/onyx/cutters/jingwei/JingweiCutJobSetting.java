/*
 * Holds the job-level settings for this cutter: a name, a rail-fiducials flag and a rotate180
 * flag, and builds the Swing panel that edits them. createProxy registers a new ConfigurationProxy
 * with the inherited proxyManager. updateProxy builds that panel on its first call and, on every
 * call, copies settingName and useRailFiducials into the widgets. Edits flow back through
 * listeners: the checkbox writes useRailFiducials and the name field's document listener writes
 * settingName on each change, so the public fields and the widgets share state with no separate
 * save step.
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

public class JingweiCutJobSetting extends AbstractCutJobSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	
	public JingweiCutJobSetting() {
		super();
		initTransients();
		settingName = "Default";
		useRailFiducials = false;
	}
	
	/**
	 * When queueActiveMethod accepts the message, this call returns at once and the message's
	 * performAction re-enters this same method with the same arguments. On the path that is not
	 * queued, the only effect is asking proxyManager to refresh its proxies. min, max and step are
	 * used only to carry into that re-entry.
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
	 * Sets the name directly, with no queueing, then asks proxyManager to refresh its proxies.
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
	
	/**
	 * Serves as both the editor view and the listener for its own widgets; the widget fields stay
	 * null until the first updateProxy call builds them.
	 */
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = 2026316147218635154L;
		/**
		 * Guards the one-time build in updateProxy; later calls only refresh the widget values.
		 */
		private boolean constructed = false;
		/**
		 * True while updateProxy pushes field values into widgets; stateChanged checks it so that
		 * events raised by that push are ignored.
		 */
		private boolean updating = false;
		private JTextField nameField;
		/**
		 * Makes select-all on focus happen once per panel; later focus gains leave the selection
		 * alone.
		 */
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
				nameField.setName("nameField");
				// The listener is attached before setText runs at the end of updateProxy, so that
				// first fill also passes through it and writes the field text back into
				// settingName, which leaves a non-null name unchanged.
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
				
				JPanel railPanel = new JPanel();
				railPanel.setName("defaultLayerPanel");

				railPanel.setLayout(new SpringLayout());
				railPanel.setOpaque(false);
				
				// Rails
				railFiducialsLabel = new JLabel("Use Rail Fiducials");
				railFiducialsLabel.setName("railFiducialsLabel");
				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.setName("railFiducialsCheck");
				// Only an ActionListener is registered here. JCheckBox.setSelected does not fire
				// action events, so the programmatic sync in updateProxy does not loop back into
				// actionPerformed.
				railFiducialsCheck.addActionListener(this);
				railPanel.add(railFiducialsCheck);
				railPanel.add(railFiducialsLabel);
				// initialize
				railFiducialsCheck.setSelected(useRailFiducials);
				LayoutUtil.makeCompactGrid(railPanel, 1, 2, 5, 5, 3, 3);
				
				// Position panels
				add(Box.createVerticalStrut(5));
				add(railPanel);
				add(Box.createVerticalStrut(5));
				// End build
				constructed = true;
			}
			// Update UI
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			updating = false;
		}

		public void stateChanged(ChangeEvent e) {
			if (updating) return;
			
		}

		public void actionPerformed(ActionEvent e) {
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
				// Each of the three document callbacks copies the whole field text, so settingName
				// follows every insert or delete with no commit step.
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
