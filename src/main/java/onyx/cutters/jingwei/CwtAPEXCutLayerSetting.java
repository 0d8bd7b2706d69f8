/*
 * Holds one cut-layer setting for the CWT APEX cutter, made of a name and two public flags,
 * rotate180 and useRailFiducials, and builds a Swing panel to edit them. Each createProxy call
 * registers a new ConfigurationProxy with proxyManager. The panel is built on its first
 * updateProxy call and reloaded from the fields on every later call. Checkbox clicks and name
 * typing write straight back into the outer fields, so the setting object and all of its panels
 * share one state.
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

public class CwtAPEXCutLayerSetting extends AbstractCutLayerSetting {

    /**
     * Loaded into the panel's checkbox on each updateProxy and overwritten whenever that checkbox
     * is clicked.
     */
    public boolean	rotate180;
    public boolean	useRailFiducials;

    public CwtAPEXCutLayerSetting() {
	super();
	initTransients();
	settingName = "Default";
	rotate180 = false;
	useRailFiducials = false;
    }

    /**
     * If activeDelegate accepts the queued message, this call returns at once and the message
     * later re-enters this method; if not, it only refreshes the registered proxies. The three
     * arguments travel only into the queued call and are not stored by this class.
     */
    public void setForceConstraints(final int min, final int max, final int resolution) {
	if (activeDelegate.queueActiveMethod(new IActiveMessage() {
	    @Override
	    public void performAction() {
		setForceConstraints(min, max, resolution);
	    }
	})) ;
	else {
	    proxyManager.updateProxies();
	}
    }

    /**
     * Unlike typing in the name field, this path refreshes every registered panel so they all show
     * the new name.
     */
    public void setName(String name) {
	this.settingName = name;
	proxyManager.updateProxies();
    }

    @Override
    public JComponent createProxy(UIProperty prop, UIType type) {
	// prop and type are ignored; every call makes a fresh panel, so several panels can edit the
	// same setting at once.
	return proxyManager.addProxy(new ConfigurationProxy());
    }

    private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
	private static final long serialVersionUID = -7474838669824412288L;

	@Override
	public JComponent getComponent() {
	    return this;
	}

	/**
	 * constructed makes the panel be built once; later updates only refresh the name text and the
	 * checkboxes.
	 */
	private boolean	constructed = false;
	/**
	 * True only while updateProxy loads values into the widgets, so stateChanged can ignore events
	 * raised by that loading.
	 */
	private boolean	updating = false;

	private JTextField	nameField;

	/**
	 * Per-panel flag cleared after the first select-all, so later focus visits leave the caret
	 * where the user puts it.
	 */
	private boolean		firstTime = true;

	@Override
	public void updateProxy(Object updater) {
	    updating = true;
	    if (constructed == false) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);

		nameField = new JTextField();
		nameField.setName("nameField");
		// Every edit copies the field's whole text into settingName without refreshing other
		// proxies.
		nameField.getDocument().addDocumentListener(new LabelListener());
		nameField.addFocusListener(this);
		JLabel nameLabel = new JLabel(AndesCutter.getString("name"));
		nameLabel.setName("nameLabel_name");
		JPanel namePanel = new JPanel();
		namePanel.setName("namePanel");
		namePanel.setOpaque(false);
		namePanel.setLayout(new BorderLayout());
		namePanel.add(nameLabel, BorderLayout.WEST);
		namePanel.add(nameField, BorderLayout.CENTER);
		add(namePanel);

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
		
		rotate180Label = new JLabel(AndesCutter.getString("rotate_180"));
		rotate180Label.setName("rotate180Label_rotate_180");
		rotate180Check = new JCheckBox();
		rotate180Check.setName("rotate180Check");
		rotate180Check.addActionListener(this);
		layerPanel.add(rotate180Check);
		layerPanel.add(rotate180Label);

		rotate180Check.setSelected(rotate180);
		// Arranges the two checkbox-label pairs as 2 rows by 2 columns, with each checkbox left of
		// its label.
		LayoutUtil.makeCompactGrid(layerPanel, 2, 2, 5, 5, 3, 3);

		add(Box.createVerticalStrut(5));
		add(layerPanel);
		add(Box.createVerticalStrut(5));
		constructed = true;
	    }
	    // setText fires the LabelListener, which copies the same text back into settingName, so
	    // the value stays unchanged.
	    nameField.setText(settingName);
	    railFiducialsCheck.setSelected(useRailFiducials);
	    rotate180Check.setSelected(rotate180);
	    updating = false;
	}

	private JCheckBox		railFiducialsCheck;
	private JLabel			railFiducialsLabel;
	private JLabel			rotate180Label;
	private JCheckBox		rotate180Check;

	@Override
	public void stateChanged(ChangeEvent e) {
	    if (updating) {
		return;
	    }
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    // A click writes the checkbox state directly into the outer flag; no proxy refresh
	    // follows, so other open panels show the old value until they are next updated.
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
	    // Select the whole name only the first time the field gets focus
	    if (e.getSource() == nameField) {
		if (firstTime) {
		    nameField.selectAll();
		    firstTime = false;
		}
	    }
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Keeps settingName equal to the field text on each insert, remove or attribute change; an
	 * empty field gives an empty name, not null.
	 */
	private class LabelListener implements DocumentListener {
	    @Override
	    public void insertUpdate(DocumentEvent e) {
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
