/*
 * Holds the cutter-level iECHO options and a Swing panel that edits one of them. Each createProxy
 * call builds a ConfigurationProxy and registers it with proxyManager. updateProxy lays out the
 * checkbox on its first call and on every call copies rotate180 into it. Ticking the box writes
 * rotate180 straight back, so the panel and the field share one value, while useRailFiducials has
 * no control here.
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

public class iECHOCutterSetting extends AbstractCutterSetting
{
	public boolean rotate180; //rotate the page 180 degrees 
	public boolean useRailFiducials; //use rail fiducials.
	
	/**
	 * Private class for creating proxies.
	 */
	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy
	{
	    private static final long serialVersionUID = 1421824184846817506L;
		/**
		 * constructed makes the layout get built only once per proxy; updating is true while
		 * updateProxy copies the setting into the panel.
		 */
		private boolean constructed = false, updating=false;
		private JLabel rotate180Label;
		private JCheckBox rotate180Check;
		
	
		public ConfigurationProxy()
		{
		}

		@Override
        public JComponent getComponent() { return this; }

		public void updateProxy(Object tag)
		{
			updating = true;

			if (!constructed)
			{
				setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
				setOpaque(false);
				JPanel panel = new JPanel();
				panel.setName("defaultLayerPanel");
				panel.setLayout(new SpringLayout());
				panel.setOpaque(false);

				rotate180Label = new JLabel(iECHOCutter.getString("rotate_180"));
				rotate180Label.setName("rotate180Label_rotate_180");
				rotate180Check = new JCheckBox();
				rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(this);
				panel.add(rotate180Check);
				panel.add(rotate180Label);

				rotate180Check.setSelected(iECHOCutterSetting.this.rotate180);
							
				LayoutUtil.makeCompactGrid(panel,1,2,5,5,3,3);
				add(Box.createVerticalStrut(5));
				add(panel);
				add(Box.createVerticalStrut(5));
				constructed = true;
			}
			// Resyncing on every call, not just the first, keeps the box current when
			// updateProxies runs after rotate180 changes.
			rotate180Check.setSelected(iECHOCutterSetting.this.rotate180);
			updating = false;
		}


		@Override
        public void stateChanged(ChangeEvent ce)
		{
			if (updating) 
				return;
		}

		public void actionPerformed(ActionEvent ac)
		{
			// Only the rotate checkbox is handled; its selection becomes rotate180 at once, with
			// no proxy refresh.
			if (ac.getSource() == rotate180Check && rotate180Check !=  null)
				iECHOCutterSetting.this.rotate180 = rotate180Check.isSelected();			
		}

		@Override
        public void focusGained(FocusEvent e) {
        }

		@Override
        public void focusLost(FocusEvent e) {
		}
	}
	

	public iECHOCutterSetting()
	{
			initTransients();
			this.settingName = "Default";
			rotate180 = false;
	}

	public void setForceConstraints(final int min, final int max, final int step)
	{
		// When queueActiveMethod accepts the message, this call returns at once and the queued
		// message repeats the call; otherwise the proxies are refreshed here.
		if (activeDelegate.queueActiveMethod(new IActiveMessage() 
		{
			public void performAction() 
			{
				setForceConstraints(min, max, step);
			}
		}))
			return;
		proxyManager.updateProxies();
	}

	public void setName(String name)
	{
		this.settingName = name;
		proxyManager.updateProxies();
	}

	/**
	 * Creates a proxy for the given part key. 
	 */
	@Override
    public JComponent createProxy(UIProperty key, UIType service)
	{
		// The key and service arguments are ignored; each call yields a new panel, and addProxy
		// registers it so later updateProxies calls reach it.
		return proxyManager.addProxy(new ConfigurationProxy());
	}
}
