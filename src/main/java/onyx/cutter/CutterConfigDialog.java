/*
 * Shows a modal dialog with one cutter's configuration view, which the cutter supplies through
 * createProxy with CONFIGURATION_UI, inside padded panels. Its visible button is relabelled as a
 * close button. Pressing it publishes a cut-provider-closed message and a cut-list-changed
 * message, then disposes the dialog. Cancel and help do nothing.
 */
package onyx.cutter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import onyx.framework.messenger.Messenger;
import onyx.framework.ui.BasicDialog;
import onyx.framework.ui.UIType;
import onyx.framework.utils.Customizer;

class CutterConfigDialog extends BasicDialog implements BasicDialog.DialogListener {
  private Component view;

  /**
   * Class constructor.
   *
   * @param cutter a ICutter instance
   * @param parent  a reference to the parent window
   */
  public CutterConfigDialog(ICutter cutter, Component parent) {

    super(parent, true);
    
    // With a null cutter the constructor returns at once, leaving no title, listener or view set.
    if (cutter==null) return;

    this.setTitle(cutter.getDescription());
    this.setAcceptVisible(true);
    this.setAcceptText(CutProvider.getString("close"));
    
    Color desktopColor = Customizer.getInstance().getColor("desktop_color");
    setButtonPanelColor(desktopColor);
    
    this.setDefaultButton(0);
    this.setPosition(WindowPosition.CENTERWINDOW);
    this.setListener(this);
    
    view = cutter.createProxy(ICutter.CONFIGURATION_UI, UIType.UI_NORMAL);
    initializeUI();
  }

  public void initializeUI() {
    JPanel viewPanel;
    JPanel holdingPanel;
    viewPanel = new JPanel();
    viewPanel.setName("viewPanel");
    viewPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    viewPanel.setOpaque(false);
    // The view is added as returned by createProxy, with no check on it.
    viewPanel.add(view);
    holdingPanel = new JPanel();
    holdingPanel.setName("holdingPanel");
    holdingPanel.setBorder(null);
    holdingPanel.setLayout(new BoxLayout(holdingPanel, BoxLayout.Y_AXIS));
    holdingPanel.add(viewPanel);
    this.setView(holdingPanel);
  }

  /**
   * Perform the Accept action.
   */
  public void accept() {
    // The closed message goes out first; CutterSettingManager saves its settings file whenever it
    // receives one.
    Messenger.publish(this, new CutProviderClosedMessage());
    Messenger.publish(this, new CutListChangedMessage());
    this.dispose();
  }

  /**
   * Perform the Cancel action.
   */
  public void cancel() {
  }

  /**
   * Perform the Help action.
   */
  public void help() {
  }
}
