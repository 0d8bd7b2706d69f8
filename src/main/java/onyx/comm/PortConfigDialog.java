package onyx.comm;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import onyx.framework.ui.BasicDialog;
import onyx.framework.ui.BasicDialog.DialogListener;
import onyx.framework.ui.UIType;
import onyx.framework.utils.Customizer;

/**
 * Modal dialog to configure a currently selected port.
 * 
 * Shows the port's editable panel and supports base dialog functionality.
 * 
 *
 */
class PortConfigDialog extends BasicDialog implements DialogListener {
	final ConfigurationProxy configurationProxy;

	/**
	 * C'tor
	 * @param   proxy                 reference to parent proxy, will not be null
	 * @param   owner                 the owning component
	 */
	public PortConfigDialog(ConfigurationProxy proxy, java.awt.Component owner) {
		// The true flag makes the dialog modal, so it blocks until closed.
		super(owner, true);

		// owner
		this.configurationProxy = proxy;
		
		// set up the vars
		this.setTitle(PortManager.getString("port_configuration"));
		this.setAcceptVisible(true);
		this.setAcceptText(PortManager.getString("close_title"));

		this.setButtonPanelColor(Customizer.getInstance().getColor("desktop_color"));
		// Index 0 is the accept button, whose text is set to a close label; there is no separate
		// cancel.
		this.setDefaultButton(0);
		this.setListener(this);

		// Create the panels do the layout and set the sizes
		IPort selectedPort = (IPort)proxy.portsCombo.getSelectedItem();
		JPanel portPanel = new JPanel();
		portPanel.setName("portPanel");
		portPanel.setLayout(new BoxLayout(portPanel, BoxLayout.Y_AXIS));
		portPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
		                                                       BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		JComponent proxyComp = selectedPort.createProxy(IPort.EDITABLE_UI, UIType.UI_NORMAL);
		proxyComp.setAlignmentX(Component.CENTER_ALIGNMENT);
		portPanel.add(proxyComp);

		// view panel
		JPanel panelView = new JPanel();
		panelView.setName("view");
		panelView.setLayout(new BoxLayout(panelView, BoxLayout.Y_AXIS));
		panelView.setBorder(null);
		panelView.add(portPanel);

		// add to our panel
		this.setView(panelView);
	}

	public void accept() {
		// save and exit
		configurationProxy.portManager.activeSave();
		dispose();
	}

	public void cancel() {
		// do nothing
	}
	
	public void help() {
	}
}
