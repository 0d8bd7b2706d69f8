package onyx.cutter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the configure and remove buttons of the management panel while a cutter is selected.
 * Remove stays off when cutting is disabled.
 */
class CutterListSelectionHandler implements ListSelectionListener {

  private final CutterManagementProxy proxy;

  CutterListSelectionHandler(CutterManagementProxy proxy) {
    this.proxy = proxy;
  }

  public void valueChanged(ListSelectionEvent e) {
    // True for one or several selected cutters. Configure then acts on the first selected.
    boolean selected = !proxy.cutterList.isSelectionEmpty();
    proxy.configCutterButton.setEnabled(selected);
    // Remove also needs cutting enabled on the provider.
    proxy.removeCutterButton.setEnabled(selected && proxy.cutProvider.enableCutting);
  }
}
