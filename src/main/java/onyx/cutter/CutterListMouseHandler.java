package onyx.cutter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the configuration of a cutter that is double-clicked in the management panel.
 */
class CutterListMouseHandler extends MouseAdapter {

  private final CutterManagementProxy proxy;

  CutterListMouseHandler(CutterManagementProxy proxy) {
    this.proxy = proxy;
  }

  public void mouseClicked(MouseEvent e) {
    // Any double click configures the current selection. With nothing selected it does nothing,
    // because configCutter ignores null.
    if (e.getClickCount() == 2) {
      proxy.configCutter(proxy.cutterList.getSelectedValue());
    }
  }
}
