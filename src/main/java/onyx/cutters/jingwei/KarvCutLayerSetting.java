/*
 * Holds a named layer setting for the Karv cutter with two public flags, rotate180 and
 * useRailFiducials, and supplies a Swing panel that edits them. createProxy registers a new
 * ConfigurationProxy with the proxy manager. Each updateProxy call pushes settingName and both
 * flags into the widgets. User edits flow straight back into the fields, through the checkbox
 * action handler and the name field's document listener. The panel's widgets exist only after its
 * first updateProxy call.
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

/**
 * Contains type specific settings for cutting a specific media
 */
public class KarvCutLayerSetting extends AbstractCutLayerSetting {

	/**
	 * Public and read directly by the panel below; false after construction.
	 */
	public boolean rotate180;
	
	
	public KarvCutLayerSetting() {
		super();
		// initTransients runs before the assignments below, so these defaults win over anything it
		// sets for the same fields.
		initTransients();	
		settingName = "Default";		
		rotate180 = false;		
		useRailFiducials = false;
	}

	/**
	 * When activeDelegate.queueActiveMethod accepts the message, the call is handed off as a
	 * message that repeats this same call, and this call returns at once; otherwise it asks the
	 * proxy manager to update its proxies.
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
		// Each call builds and registers a fresh panel, which holds no widgets until its first
		// updateProxy call.
		return this.proxyManager.addProxy(new ConfigurationProxy());
	}
	
	/**
	 * Public, edited by the rail fiducials checkbox; false after construction.
	 */
	public boolean useRailFiducials;
	

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
									
		private static final long serialVersionUID = 4147668361223104020L;
		
		/**
		 * Guards the one-time widget construction in updateProxy.
		 */
		private boolean constructed = false;
		/**
		 * True only while updateProxy copies values into the widgets; stateChanged returns early
		 * while it is set.
		 */
		private boolean updating = false;

		private JTextField nameField;

		/**
		 * Lets focusGained select the whole name only on the panel's first focus.
		 */
		private boolean firstTime = true;

		private JLabel rotate180Label;	
		private JCheckBox rotate180Check;
		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;

		
		@Override
		public JComponent getComponent() {
			return this;
		}

		
		/**
		 * Builds the widgets once on the first call; every call, including that one, copies the
		 * current name and flags into the controls.
		 */
		public void updateProxy(Object data) {		
			updating = true;
			if (!constructed) {				
				
				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				this.setOpaque(false);
							
				nameField = new JTextField();
				// The listener writes every edit straight back into settingName, including the
				// setText made later in this method.
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);
				JLabel namelabel = new JLabel(KarvCutter.getString("name"));
				JPanel nameContainer = new JPanel();
				nameContainer.setOpaque(false);
				nameContainer.setLayout(new BorderLayout());
				nameContainer.add(namelabel, BorderLayout.WEST);
				nameContainer.add(nameField, BorderLayout.CENTER);
				this.add(nameContainer);

		
				
				JPanel checkPanel = new JPanel();
				SpringLayout layout = new SpringLayout();
				checkPanel.setLayout(layout);
				checkPanel.setOpaque(false);
				
				
				railFiducialsLabel = new JLabel("Use Rail Fiducials");
				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.addActionListener(this);
				checkPanel.add(railFiducialsCheck);
				checkPanel.add(railFiducialsLabel);
				railFiducialsCheck.setSelected(useRailFiducials);
				
				rotate180Label = new JLabel(KarvCutter.getString("rotate_180"));			
				rotate180Check = new JCheckBox();
				rotate180Check.addActionListener(this);
				checkPanel.add(rotate180Check);
				checkPanel.add(rotate180Label);
				rotate180Check.setSelected(rotate180);		
				
				// The 2, 2 grid must match the four children added above in row order: each row is
				// a checkbox followed by its label.
				LayoutUtil.makeCompactGrid(checkPanel,2, 2, 5, 5, 3, 3);			
				add(Box.createVerticalStrut(5));
				add(checkPanel);
				add(Box.createVerticalStrut(5));
				constructed = true;
			}

			// setText fires the document listener, so settingName is rewritten from the field
			// here. Replacing text first removes the old text, briefly writing an empty name, then
			// inserts the new one.
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			rotate180Check.setSelected(rotate180);
			updating = false;
		}
		
		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;
		}
		

		@Override
		public void actionPerformed(ActionEvent e) {

			// Only user clicks reach this handler; the setSelected calls in updateProxy fire no
			// action event.
			if (e.getSource() == rotate180Check) {
				if (rotate180Check != null) {
					rotate180 = rotate180Check.isSelected();					
				}
			}			
			if (e.getSource() == railFiducialsCheck) {
				if (railFiducialsCheck != null) {
					useRailFiducials = railFiducialsCheck.isSelected();									
				}
			}		
			
		}

		@Override
		public void focusGained(FocusEvent e) {
			
			// Selects the whole name once, so the first typing replaces it.
			if (e.getSource() == nameField && firstTime) {	
				nameField.selectAll();
				firstTime = false;
			}
		}

		@Override
		public void focusLost(FocusEvent e) {}

		private class LabelListener implements DocumentListener {

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Each of the three callbacks re-reads the whole field text, not just the changed
				// part.
				settingName = nameField.getText();			
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				settingName = nameField.getText();							
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				settingName = nameField.getText();					
			}			
		}
	}
}
