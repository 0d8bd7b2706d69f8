/*
 * Holds job-level settings for iECHOCutter (setting name, rail-fiducial flag, output format) and
 * builds a Swing panel that edits them. Each panel is registered with proxyManager, and
 * updateProxy builds its widgets once, then copies the current field values into them on every
 * call. User edits flow back, the combo and checkbox through actionPerformed and the name through
 * a document listener. The updating flag keeps the widget refreshes inside updateProxy from being
 * written back as user edits.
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
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.LayoutUtil;

public class iECHOCutJobSetting extends AbstractCutJobSetting {
	public boolean rotate180;
	public boolean useRailFiducials;
	public onyx.cutter.OutputFormat format;
	
	public iECHOCutJobSetting() {
		super();
		initTransients();
		settingName = "Default";
		useRailFiducials = false;
		format = OutputFormat.XML;
	}
	
	public onyx.cutter.OutputFormat getOutputFormat() {
		return format;
	}
	
	@Override
	public void setForceConstraints(final int minForce, final int maxForce, final int force_step)
	{
		// If queueActiveMethod takes the call, the queued message runs this same method again
		// later and this call returns at once; otherwise the proxies are refreshed here.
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
		// Each call registers one more panel with proxyManager, so several panels can show the
		// same setting.
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	@Override
	public void setName(String name) {
		this.settingName = name;
		// Refreshes the registered panels so they show the new name.
		proxyManager.updateProxies();
	}
	
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = -3008288292563698703L;
		// Constructed?
		private boolean constructed = false;
		// Do not update
		private boolean updating = false;
		// Construction members
		private JTextField nameField;
		
		private JComboBox<OutputFormat> outputFormat;
		private boolean firstTime = true;
		private JLabel railFiducialsLabel;
		private JCheckBox railFiducialsCheck;
		
	
		public JComponent getComponent()
		{
			return this;
		}
		
		public void updateProxy(Object data) {
			// Set before any widget is touched so that events raised by the refresh below are
			// ignored in actionPerformed.
			updating = true;
			
			if(!constructed) {
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				setOpaque(false);
				// Name entry
				nameField = new JTextField();
				nameField.setName("nameField");
				nameField.getDocument().addDocumentListener(new LabelListener());
				nameField.addFocusListener(this);				
				JLabel l = new JLabel(iECHOCutter.getString("name"));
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
				railFiducialsLabel = new JLabel(iECHOCutter.getString("use_rail_fiducials"));
				railFiducialsLabel.setName("railFiducialsLabel_use_rail_fiducials");
				railFiducialsCheck = new JCheckBox();
				railFiducialsCheck.setName("railFiducialsCheck");
				railFiducialsCheck.addActionListener(this);
				defPanel.add(railFiducialsCheck);
				defPanel.add(railFiducialsLabel);
				railFiducialsCheck.setSelected(useRailFiducials);
				
				// One row of two cells, checkbox then label, matching the two components added to
				// defPanel.
				LayoutUtil.makeCompactGrid(defPanel, 1, 2, // rows, cols
		                 5, 5,        // initX, initY
		                 3, 3);       // xPad, yPad
				
				
				//=== Output panel ===//
				JPanel outputPanel = new JPanel();
				outputPanel.setName("outputPanel");
				outputPanel.setOpaque(false);
				outputPanel.setLayout(new BorderLayout());
				l = new JLabel(iECHOCutter.getString("output_format"));
				l.setName("outputLabel_output_format");
				Vector<OutputFormat> items = new Vector<OutputFormat>(2);
				items.add(OutputFormat.XML);
				// In debug mode the list is XML, NUL, OXF, DXF; otherwise it is XML and DXF only.
				if(OnyxApp.debugMode()) {
					items.add(OutputFormat.NUL);
					items.add(OutputFormat.OXF);
				}
				items.add(OutputFormat.DXF);
				outputFormat = new JComboBox<OutputFormat>(items);
				outputFormat.setName("outputFormat");
				// The listener is added after this call, so the initial selection does not reach
				// actionPerformed.
				outputFormat.setSelectedItem(format);
				outputFormat.addActionListener(this);
				outputPanel.add(l, BorderLayout.WEST);
				outputPanel.add(outputFormat, BorderLayout.CENTER);
				add(outputPanel);
				
				//=== final touches ===//					
				add(Box.createVerticalStrut(5));
				add(defPanel);	
				add(Box.createVerticalStrut(5));			
				constructed = true;
			} // end if(!constructed)
			// setText replaces the text by a removal and then an insertion, so LabelListener first
			// sets settingName to the empty string and then back to the same name.
			nameField.setText(settingName);
			railFiducialsCheck.setSelected(useRailFiducials);
			// JComboBox.setSelectedItem fires an ActionEvent; the updating flag keeps it from
			// rewriting format.
			outputFormat.setSelectedItem(format);
			updating = false;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			if(updating)
				return;
			
		}

		public void actionPerformed(ActionEvent e) {
			if(updating)
				return;
			// A checkbox click copies its selection into useRailFiducials, and a combo change
			// copies the selected item into format.
			if(e.getSource() == railFiducialsCheck && railFiducialsCheck != null) {
				useRailFiducials = railFiducialsCheck.isSelected();
			} else if(e.getSource() == outputFormat) {
				format = outputFormat.getItemAt(outputFormat.getSelectedIndex());
			}
			
		}

		@Override
		public void focusGained(FocusEvent e) {
			// Only the first focus gain selects all the name text; later focus leaves the caret
			// where it is.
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
				// Every document change copies the whole field text into settingName, so the
				// setting follows each keystroke.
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
