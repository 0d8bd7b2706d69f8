/*
 * Holds layer-level settings for iECHOCutter (setting name, 180-degree rotation flag,
 * rail-fiducial flag) and builds a Swing panel that edits them. Each panel is registered with
 * proxyManager. updateProxy builds the widgets on its first call and copies the field values into
 * them on every call, with the updating flag set meanwhile. User edits return through
 * actionPerformed for the two checkboxes and through a document listener for the name. Labels come
 * from AndesCutter.getString, except the rail-fiducials label, which is fixed text.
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

public class iECHOCutLayerSetting extends AbstractCutLayerSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	
	public iECHOCutLayerSetting() {
		super();
		initTransients();
		settingName = "Default";
		rotate180 = false;
		useRailFiducials = false;
	}
	
	@Override
	public void setForceConstraints(final int minForce, final int maxForce, final int force_step)
	{
		// When the call is queued, the queued message repeats it later and this call returns; only
		// the unqueued path refreshes the proxies.
		if(activeDelegate.queueActiveMethod(new IActiveMessage() {
			public void performAction() {
				setForceConstraints(minForce, maxForce, force_step);
			}			
		}))
		{
			return;
		}
		this.proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty option, UIType type) {
		// Each call registers one more panel with proxyManager.
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	@Override
	public void setName(String name) {
		this.settingName = name;
		proxyManager.updateProxies();
	}
	
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = -7474838669824412288L;
		// Constructed?
		private boolean constructed = false;
		// Do not update
		private boolean updating = false;
		// Construction members
		private JTextField nameField;
		private boolean firstTime = true;
		
		private JLabel rotate180Label;
		private JCheckBox rotate180Check;
		
		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;		
		
	
		public JComponent getComponent()
		{
			return this;
		}
		
		public void updateProxy(Object data) {
			// Set for the whole refresh so that stateChanged ignores the events it raises.
			updating = true;
			if(!constructed) {
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				setOpaque(false);
				// Name entry
				nameField = new JTextField();
				nameField.setName("nameField");
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);				
				JLabel l = new JLabel(AndesCutter.getString("name"));
				l.setName("nameLabel_name");
				JPanel namePanel = new JPanel();
				namePanel.setName("namePanel");
				namePanel.setOpaque(false);
				namePanel.setLayout(new BorderLayout());
				namePanel.add(l, BorderLayout.WEST);
				namePanel.add(nameField, BorderLayout.CENTER);
				add(namePanel);
				
				//=== Default settings panel ===//
				JPanel defPanel = new JPanel();
				defPanel.setName("defaultLayerPanel");
				defPanel.setLayout(new SpringLayout());
				defPanel.setOpaque(false);
				
				// RailFiducials checkbox
				railFiducialsLabel = new JLabel("Use Rail Fiducials");
				railFiducialsLabel.setName("railFiducialsLabel");
				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.setName("railFiducialsCheck");
				railFiducialsCheck.addActionListener(this);
				defPanel.add(railFiducialsCheck);
				defPanel.add(railFiducialsLabel);
				railFiducialsCheck.setSelected(useRailFiducials);
				
				// 180 Rotate checkbox
				rotate180Label = new JLabel(AndesCutter.getString("rotate_180"));
				rotate180Label.setName("rotate180Label_rotate_180");
				rotate180Check = new JCheckBox();
				rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(this);
				defPanel.add(rotate180Check);
				defPanel.add(rotate180Label);
				rotate180Check.setSelected(rotate180);
				
				// Two rows of checkbox and label, rail fiducials first and rotation second; the
				// grid's cell count must equal the four components added.
				LayoutUtil.makeCompactGrid(defPanel, 2, 2, // rows, cols
		                 5, 5,        // initX, initY
		                 3, 3);       // xPad, yPad
				
				//=== final touches ===//					
				add(Box.createVerticalStrut(5));
				add(defPanel);	
				add(Box.createVerticalStrut(5));			
				constructed = true;
			} // end if(!constructed)
			// setText fires remove and insert events, so LabelListener rewrites settingName,
			// ending on the same text it was set from.
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			// JCheckBox.setSelected changes the state without firing an ActionEvent, so
			// actionPerformed, which has no updating check, is not reached from here.
			rotate180Check.setSelected(rotate180);
			updating = false;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			if(updating)
				return;
			
		}

		public void actionPerformed(ActionEvent e) {
			// Each checkbox writes only its own field; the two tests are independent, and an event
			// from any other source changes nothing.
			if(e.getSource() == rotate180Check && rotate180Check != null) {
				rotate180 = rotate180Check.isSelected();
			}
			if(e.getSource() == railFiducialsCheck && railFiducialsCheck != null) {
				useRailFiducials = railFiducialsCheck.isSelected();
			}
		}

		@Override
		public void focusGained(FocusEvent e) {
			// Only the first focus gain selects all the name text.
			if(e.getSource() == nameField && firstTime) {
				nameField.selectAll();
				firstTime = false;
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			
		}
		
		private class LabelListener implements DocumentListener {

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Each edit copies the full field text into settingName.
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
