/*
 * Holds the CWT APEX cutter-level setting, made of its name and a rotate180 flag, and builds a
 * Swing panel with one checkbox to edit that flag. createProxy registers a new ConfigurationProxy
 * on each call. The first updateProxy builds the panel, each later call reloads the checkbox from
 * rotate180, and clicks write back into the field. The driver reads rotate180 from this object
 * when it opens a file.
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

public class CwtAPEXCutterSetting extends AbstractCutterSetting {

    public boolean	rotate180;
    /**
     * Not set by the constructor, so it keeps Java's default of false; no control in this panel
     * changes it, and the driver reads the job setting's flag of this name instead.
     */
    public boolean	useRailFiducials;

    public CwtAPEXCutterSetting() {
	super();
	initTransients();
	settingName = "Default";
	rotate180 = false;
    }

    /**
     * Queues itself on activeDelegate and returns when the message is accepted; otherwise it only
     * refreshes the proxies. The arguments are not kept by this class.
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
     * Refreshes every registered panel after renaming, although the panel here shows no name
     * field.
     */
    public void setName(String name) {
	this.settingName = name;
	proxyManager.updateProxies();
    }

    @Override
    public JComponent createProxy(UIProperty prop, UIType type) {
	// prop and type are ignored; each call adds another panel bound to this same setting.
	return proxyManager.addProxy(new ConfigurationProxy());
    }

    private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
	private static final long serialVersionUID = 1421824184846817506L;

	@Override
	public JComponent getComponent() {
	    return this;
	}

	/**
	 * constructed makes the panel be built once; later updates only set its checkbox.
	 */
	private boolean	constructed = false;
	/**
	 * Set only during updateProxy; stateChanged returns at once while it holds and otherwise also
	 * does nothing.
	 */
	private boolean	updating = false;

	@Override
	public void updateProxy(Object updater) {
	    updating = true;
	    if (constructed == false) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);

		JPanel layerPanel = new JPanel();
		layerPanel.setName("defaultLayerPanel");
		layerPanel.setLayout(new SpringLayout());
		layerPanel.setOpaque(false);

		rotate180Label = new JLabel(CwtAPEXCutter.getString("rotate_180"));
		rotate180Label.setName("rotate180Label_rotate_180");
		rotate180Check = new JCheckBox();
		rotate180Check.setName("rotate180Check");
		rotate180Check.addActionListener(this);
		layerPanel.add(rotate180Check);
		layerPanel.add(rotate180Label);

		rotate180Check.setSelected(rotate180);
		// Lays out one row of two cells: the checkbox, then its label.
		LayoutUtil.makeCompactGrid(layerPanel, 1, 2, 5, 5, 3, 3);

		add(Box.createVerticalStrut(5));
		add(layerPanel);
		add(Box.createVerticalStrut(5));
		constructed = true;
	    }
	    // Runs on every update so the checkbox follows rotate180 when it is changed outside this
	    // panel.
	    rotate180Check.setSelected(rotate180);

	    updating = false;
	}

	private JLabel		rotate180Label;
	private JCheckBox	rotate180Check;

	@Override
	public void stateChanged(ChangeEvent e) {
	    if (updating) {
		return;
	    }
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    // Writes the new state into rotate180 without refreshing other panels.
	    if (e.getSource() == rotate180Check) {
		if (rotate180Check != null) {
		    rotate180 = rotate180Check.isSelected();
		}
	    }
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

    }
}
