/*
 * Holds the cutter-level settings, in effect a name and a rotate180 flag, and builds a
 * one-checkbox Swing panel that edits the flag. createProxy registers each new ConfigurationProxy
 * with proxyManager. The panel's updateProxy builds the row once and then syncs the checkbox from
 * rotate180, and a click on the checkbox writes rotate180 straight back. The name has no editor
 * here and changes only through setName.
 */
package onyx.cutters.jingwei;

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
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import onyx.cutter.impl.AbstractCutterSetting;
import onyx.framework.activeobject.IActiveMessage;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.LayoutUtil;

public class JingweiCutterSetting extends AbstractCutterSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	
	/**
	 * useRailFiducials is not assigned here, so it keeps Java's default of false.
	 */
	public JingweiCutterSetting() {
		super();
		initTransients();
		settingName = "Default";
		rotate180 = false;
	}
	
	/**
	 * If activeDelegate queues the message, this returns and the message's performAction re-enters
	 * the method with the same arguments. Otherwise it just refreshes the proxies; min, max and
	 * step serve only that re-entry.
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
	 * Writes the name directly and refreshes the proxies; no widget in this panel shows the name.
	 */
	public void setName(String name)
	{
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// The property and type are not consulted; each call returns a newly built and registered
		// panel.
		return proxyManager.addProxy(new ConfigurationProxy());
	}
	
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = -4147271798278199349L;
		private boolean constructed = false;
		/**
		 * Set only while updateProxy syncs the checkbox, so stateChanged can skip events from that
		 * sync.
		 */
		private boolean updating = false;
		private JLabel rotate180Label;
		private JCheckBox rotate180Check;
		
		public JComponent getComponent() {
			return this;
		}
		
		/**
		 * Builds the single rotation row once; later calls only set its checkbox, since this panel
		 * has no name field to refresh.
		 */
		public void updateProxy(Object key) {
			updating = true;
			if (!constructed) {
				// Build UI
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				setOpaque(false);

				// Rotation
				JPanel rotatePanel = new JPanel();
				rotatePanel.setName("defaultLayerPanel");

				rotatePanel.setLayout(new SpringLayout());
				rotatePanel.setOpaque(false);
				
				rotate180Label = new JLabel(JingweiCutter.getString("rotate_180"));
				rotate180Label.setName("rotate180Label_rotate_180");
				rotate180Check = new JCheckBox();
				rotate180Check.setName("rotate180Check");
				// JCheckBox.setSelected fires no action event, so neither this initial value nor
				// the sync at the end of updateProxy triggers actionPerformed.
				rotate180Check.addActionListener(this);
				rotatePanel.add(rotate180Check);
				rotatePanel.add(rotate180Label);
				// initialize
				rotate180Check.setSelected(rotate180);
				LayoutUtil.makeCompactGrid(rotatePanel, 1, 2, 5, 5, 3, 3);
				
				// Position panels
				add(Box.createVerticalStrut(5));
				add(rotatePanel);
				add(Box.createVerticalStrut(5));
				// End build
				constructed = true;
			}
			rotate180Check.setSelected(rotate180);
			updating = false;
		}

		public void stateChanged(ChangeEvent e) {
			// Returns early during an update; outside an update it also does nothing.
			if (updating) return;
			
		}

		public void actionPerformed(ActionEvent e) {
			// The source check keeps any other action event from changing rotate180.
			if (e.getSource() == rotate180Check) {
				// rotate180Check may not yet be initialized, thats why there is the !=null check
				if (rotate180Check != null) {
					rotate180 = rotate180Check.isSelected();
				}
			}
		}

		/**
		 * Nothing in this class registers the panel for focus events, and both focus bodies are
		 * empty.
		 */
		public void focusGained(FocusEvent e) {
			
		}

		public void focusLost(FocusEvent e) {
			
		}

	}
}
