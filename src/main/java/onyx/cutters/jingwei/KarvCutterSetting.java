/*
 * Holds the Karv cutter-level setting; its rotate180 flag is what KarvCutterDriver.open reads to
 * decide whether to turn the output. The Swing panel from createProxy shows one checkbox for that
 * flag. updateProxy builds the panel once and copies rotate180 into the box on every call. A user
 * click writes the box state back into the field.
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

public class KarvCutterSetting extends AbstractCutterSetting {

	/**
	 * Read by the driver: true leaves the geometry unrotated, false turns it by 180 degrees. False
	 * after construction.
	 */
	public boolean rotate180;
	public boolean useRailFiducials;
	

	public KarvCutterSetting() {
		super();
		this.initTransients();
		settingName = "Default";
		rotate180 = false;
	}

	/**
	 * When queueActiveMethod accepts the message, the call is handed off as a message repeating it
	 * and returns at once; otherwise it asks the proxy manager to update its proxies.
	 */
	public void setForceConstraints(final int minForce, final int maxForce, final int betweenForces) {
		if (activeDelegate.queueActiveMethod(new IActiveMessage() {
			public void performAction() {
				setForceConstraints(minForce,maxForce,betweenForces);				
			}
		})) {
			return;
		}
		proxyManager.updateProxies();
	}
	
	public void setName(String name) {
		settingName = name;
		proxyManager.updateProxies();		
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// Every call adds a new panel, which holds no widgets until its first updateProxy call.
		return this.proxyManager.addProxy(new ConfigurationProxy());
	}
	

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
									
		private static final long serialVersionUID = -2662348214800016302L;
		
		private boolean constructed = false;
		/**
		 * Set only while updateProxy runs; stateChanged returns early during that time.
		 */
		private boolean updating = false;


		private JLabel rotate180Label;	
		private JCheckBox rotate180Check;


		
		@Override
		public JComponent getComponent() {
			return this;
		}

		
		/**
		 * Builds the panel once; every call sets the box from rotate180.
		 */
		public void updateProxy(Object data) {		
			updating = true;
			if (!constructed) {				
				
				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				this.setOpaque(false);
							
				
				JPanel checkPanel = new JPanel();
				SpringLayout layout = new SpringLayout();
				checkPanel.setLayout(layout);
				checkPanel.setOpaque(false);
				
				
				rotate180Label = new JLabel(KarvCutter.getString("rotate_180"));			
				rotate180Check = new JCheckBox();
				rotate180Check.addActionListener(this);
				checkPanel.add(rotate180Check);
				checkPanel.add(rotate180Label);
				rotate180Check.setSelected(rotate180);							
				
				// One row and two columns: the checkbox, then its label, matching the two children
				// added above.
				LayoutUtil.makeCompactGrid(checkPanel,1, 2, 5, 5, 3, 3);			
				add(Box.createVerticalStrut(5));
				add(checkPanel);
				add(Box.createVerticalStrut(5));
				constructed = true;
			}
			// Repeated on every call so later changes to rotate180 reach a panel that is already
			// built.
			rotate180Check.setSelected(rotate180);
			updating = false;
		}
		
		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;
		}
		

		@Override
		public void actionPerformed(ActionEvent e) {

			// Fires only on user clicks, not on the setSelected calls in updateProxy.
			if (e.getSource() == rotate180Check) {
				if (rotate180Check != null) {
					rotate180 = rotate180Check.isSelected();					
				}
			}			

		}

		@Override
		public void focusGained(FocusEvent e) {}

		@Override
		public void focusLost(FocusEvent e) {}

	}
}
