/*
 * Holds the device-level options for this cutter. Its panel shows only rotate180, which
 * AmeidaCutterDriver.open reads to choose between no rotation and a rotation by Pi. createProxy
 * registers a ConfigurationProxy with proxyManager. The proxy's single checkbox writes user clicks
 * into rotate180 and is refreshed from it on each updateProxy call.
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

public class AmeidaCutterSetting extends AbstractCutterSetting {
	public boolean rotate180;
	public boolean useRailFiducials;

	/**
	 * rotate180 starts false, so by default the driver rotates files by Pi. useRailFiducials keeps
	 * Java's default of false.
	 */
	public AmeidaCutterSetting() {
		initTransients();
		settingName = "Default";
		rotate180 = false;
	}

	/**
	 * When queueActiveMethod returns true, the call is queued as a message that calls this method
	 * again. Only a false return refreshes the proxies.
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
	 * Property and type are not read. Every call adds a new panel.
	 */
	public JComponent createProxy(UIProperty property, UIType type) {
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {

		private static final long serialVersionUID = -2662348214800016302L;
		private boolean constructed = false;
		private boolean updating = false;
		private JLabel rotate180Label;
		private JCheckBox rotate180Check;

		public JComponent getComponent() {return this;}

		/**
		 * The checkbox is built on the first call only; every call refreshes it from rotate180.
		 */
		public void updateProxy(Object data) {
			updating = true;
			if(constructed == false) {
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				setOpaque(false);

				JPanel checkPanel = new JPanel();checkPanel.setName("defaultLayerPanel");
				checkPanel.setLayout(new SpringLayout());
				checkPanel.setOpaque(false);

				//rotate 180,set up Checkbox
				rotate180Label = new JLabel(AmeidaCutter.getString("rotate_180"));rotate180Label.setName("rotate180Label_rotate_180");
				rotate180Check = new JCheckBox();rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(AmeidaCutterSetting.ConfigurationProxy.this);
				checkPanel.add(rotate180Check);
				checkPanel.add(rotate180Label);
					rotate180Check.setSelected(rotate180);

				// One row of two cells: the checkbox, then its label.
				LayoutUtil.makeCompactGrid(checkPanel, 1, 2, 5, 5, 3, 3);
				add(Box.createVerticalStrut(5));	
				add(checkPanel);
				add(Box.createVerticalStrut(5));
				constructed = true;
			}
			// Runs on every call. setSelected on a JCheckBox fires no ActionEvent, so this refresh
			// does not reach actionPerformed.
			rotate180Check.setSelected(rotate180);
			updating = false;
		}

		public void stateChanged(ChangeEvent event) {
			if(updating == true) return;
		}

		/**
		 * Copies the checkbox state into rotate180 right away, and the driver reads it at its next
		 * open.
		 */
		public void actionPerformed(ActionEvent event) {
			if(event.getSource() == rotate180Check && rotate180Check != null) {
				rotate180= rotate180Check.isSelected();
			}
		}

		public void focusGained(FocusEvent event) {
		}

		public void focusLost(FocusEvent event) {
		}
	}
}
