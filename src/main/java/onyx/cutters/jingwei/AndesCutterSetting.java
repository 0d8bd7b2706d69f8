/*
 * Holds the cutter-wide rotate-180 flag and builds panels with a single checkbox that edits it.
 * createProxy registers a new ConfigurationProxy. On its first updateProxy call the panel builds
 * the checkbox, and on every call it sets the checkbox from rotate180. A click writes rotate180
 * straight back onto the enclosing object, and nothing here calls updateProxies after that.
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

public class AndesCutterSetting extends AbstractCutterSetting {
	public boolean rotate180;
	/**
	 * The constructor leaves this alone, so it starts at Java's default of false.
	 */
	public boolean useRailFiducials;

	public AndesCutterSetting() {
		initTransients();

		// default settings
		this.settingName = "Default";
		this.rotate180 = false;
	}

	// --------------------------------------------------------------------------
	// setters
	public void setForceConstraints(final int min, final int max, final int step) {
		// Refreshes proxies only on a call where queueActiveMethod returns false; otherwise the
		// queued message re-invokes this method with the same values.
		if (activeDelegate.queueActiveMethod(new IActiveMessage() {
			public void performAction() {
				setForceConstraints(min, max, step);
			}
		}))
			return;
		proxyManager.updateProxies();
	}

	/**
	 * Sets the name without queueing and refreshes the panels, although these panels show no name.
	 */
	public void setName(String name) {
		this.settingName = name;
		proxyManager.updateProxies();
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// Each proxy is a separate, empty panel until updateProxy first builds its checkbox.
		return proxyManager.addProxy(new ConfigurationProxy());
	}

	private class ConfigurationProxy extends JPanel implements ActionListener, FocusListener, ChangeListener, IVisualProxy {
		private static final long serialVersionUID = 4925397610666756704L;

		private boolean constructed = false;
		/**
		 * Set only within updateProxy, and read only by stateChanged.
		 */
		private boolean updating = false;

		private JLabel rotate180Label;
		private JCheckBox rotate180Check;

		public JComponent getComponent() {
			return this;
		}

		public void updateProxy(Object owner) {
			// No name field here, so a refresh after the first build only sets the checkbox.
			updating = true;
			if (!constructed) {
				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				this.setOpaque(false);

				//rotate 180
				JPanel layerPanel = new JPanel();
				layerPanel.setName("defaultLayerPanel");
				layerPanel.setLayout(new SpringLayout());
				layerPanel.setOpaque(false);

				rotate180Label = new JLabel(AndesCutter.getString("rotate_180"));
				rotate180Label.setName("rotate180Label_rotate_180");

				rotate180Check = new JCheckBox();
				rotate180Check.setName("rotate180Check");
				rotate180Check.addActionListener(this);

				layerPanel.add(rotate180Check);
				layerPanel.add(rotate180Label);

				rotate180Check.setSelected(AndesCutterSetting.this.rotate180);
				// One row: the checkbox, then its label.
				LayoutUtil.makeCompactGrid(layerPanel, 1, 2, 5, 5, 3, 3);

				this.add(Box.createVerticalStrut(5));
				this.add(layerPanel);
				this.add(Box.createVerticalStrut(5));
				constructed = true;
			}
			// Runs on every refresh and raises no ActionEvent, so it cannot write rotate180 back.
			rotate180Check.setSelected(AndesCutterSetting.this.rotate180);

			updating = false;

		}

		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;
		}

		public void actionPerformed(ActionEvent e) {
			//rotate 180
			if (e.getSource() == rotate180Check) {
				// Writes the outer setting's rotate180 directly.
				if (rotate180Check != null)
					rotate180 = rotate180Check.isSelected();
			}
		}

		/**
		 * Empty, since this panel has no text field to select on focus.
		 */
		public void focusGained(final FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
		}
	}
}
