/*
 * Shows every cutter in a list grouped by type, with add, remove and configure buttons.
 * updateProxy rebuilds the list model from the provider's cutter types, sorted by their natural
 * order, with one entry per cutter instance. Add opens AddCutterDialog, configure opens a
 * CutterConfigDialog for the selected entry, and remove asks for confirmation before deleting each
 * selected cutter through the provider. The selection and mouse handlers are given this object, so
 * they can reach the package-visible buttons, list and configCutter.
 */
package onyx.cutter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import onyx.framework.controls.dialogs.ConfirmDialog;
import onyx.framework.ui.IVisualProxy;

class CutterManagementProxy implements ActionListener, IVisualProxy {

  private JPanel panel;
  private JButton addCutterButton;
  /**
   * Package-visible, like configCutterButton and cutterList, so the handler classes given this
   * object can use them.
   */
  JButton removeCutterButton;
  JButton configCutterButton;
  JList<CutterListEntry> cutterList;
  private DefaultListModel<CutterListEntry> listModel;
  final CutProvider cutProvider;

  /**
   * Class constructor.
   *
   * @param cutProvider a reference to the owner ICutProvider instance
   */
  public CutterManagementProxy(CutProvider cutProvider) {

    this.cutProvider = cutProvider;
    listModel = new DefaultListModel<CutterListEntry>();
    initializeUI();
  }

  public void initializeUI() {
    JScrollPane scroll;
    JPanel buttonPanel;

    panel = new JPanel();
    panel.setName("managementPanel");
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setAlignmentY(Component.TOP_ALIGNMENT);
    cutterList = new JList<CutterListEntry>();
    cutterList.setName("cutterList");
    cutterList.setModel(listModel);
    scroll = new JScrollPane(cutterList);
    scroll.setName("cutterScroll");
    cutterList.getSelectionModel().addListSelectionListener(new CutterListSelectionHandler(this));
    cutterList.addMouseListener(new CutterListMouseHandler(this));
    addCutterButton = new JButton(CutProvider.getString("mgmt_add_cutter"));
    addCutterButton.setName("addCutterButton");
    addCutterButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    addCutterButton.setToolTipText(CutProvider.getString("mgmt_add_cutter_tip"));
    addCutterButton.setOpaque(false);
    addCutterButton.addActionListener(this);
    addCutterButton.setFocusable(false);
    // When cutting is disabled on the provider, the add button is disabled here.
    if (!cutProvider.enableCutting) {
      addCutterButton.setEnabled(false);
    }
    removeCutterButton = new JButton(CutProvider.getString("mgmt_delete_cutter"));
    removeCutterButton.setName("removeCutterButton");
    removeCutterButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    removeCutterButton.setToolTipText(CutProvider.getString("mgmt_delete_cutter_tip"));
    removeCutterButton.setOpaque(false);
    removeCutterButton.addActionListener(this);
    // Remove and configure start disabled because nothing is selected when the list is first
    // built.
    removeCutterButton.setEnabled(false);
    removeCutterButton.setFocusable(false);
    if (!cutProvider.enableCutting) {
      removeCutterButton.setEnabled(false);
    }
    configCutterButton = new JButton(CutProvider.getString("mgmt_config_cutter"));
    configCutterButton.setName("configCutterButton");
    configCutterButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    configCutterButton.setToolTipText(CutProvider.getString("mgmt_config_cutter_tip"));
    configCutterButton.setOpaque(false);
    configCutterButton.addActionListener(this);
    configCutterButton.setEnabled(false);
    configCutterButton.setFocusable(false);
    // add the buttons
    buttonPanel = new JPanel();
    buttonPanel.setName("buttonPanel");
    buttonPanel.setOpaque(false);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    buttonPanel.add(addCutterButton);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(removeCutterButton);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(configCutterButton);
    panel.add(scroll);
    panel.add(Box.createVerticalStrut(5));
    panel.add(buttonPanel);
    panel.add(Box.createVerticalStrut(5));
  }

  /*
   * (non-Javadoc)
   *
   * @see onyx.framework.ui.IVisualProxy#getComponent()
   */
  public JComponent getComponent() {
    return panel;
  }

  /*
   * (non-Javadoc)
   *
   * @see onyx.framework.ui.IVisualProxy#updateProxy(java.lang.Object)
   */
  public void updateProxy(Object o) {
    // The model is emptied first, so each call shows only the current cutters, with nothing left
    // over from earlier calls.
    listModel.clear();
    ArrayList<ICutterType> list = new ArrayList<ICutterType>(cutProvider.getAllCutterTypes());
    // Collections.sort uses ICutterType's natural order; cutters within a type keep the order
    // getCutterInstances returns.
    Collections.sort(list);
    for (Iterator<ICutterType> i = list.iterator(); i.hasNext(); ) {
      ICutterType type = i.next();
      for (ICutter cutter : type.getCutterInstances()) {
        listModel.addElement(new CutterListEntry(cutter, type));
      }
    }
  }

  /**
   * Any argument that is not a CutterListEntry, including null when nothing is selected, is
   * ignored.
   */
  final void configCutter(Object obj) {
    if (obj instanceof CutterListEntry) {
      CutterListEntry entry = (CutterListEntry) obj;
      CutterConfigDialog dialog = new CutterConfigDialog(entry.cutter, panel);
      dialog.showDialog(true);
    }
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == addCutterButton) {
      // This method does not refresh the list itself after the dialog closes.
      AddCutterDialog dialog = new AddCutterDialog(cutProvider, panel, true);
      dialog.showDialog(true);
    } else if (ae.getSource() == configCutterButton) {
      CutterListEntry entry = cutterList.getSelectedValue();
      configCutter(entry);
    } else if (ae.getSource() == removeCutterButton) {
      // The selected entries are copied before the confirmation dialog opens, and deletion works
      // from this copy.
      LinkedList<CutterListEntry> entries = new LinkedList<CutterListEntry>();
      List<CutterListEntry> selectedValues = cutterList.getSelectedValuesList();
      for (Iterator<CutterListEntry> iter = selectedValues.iterator(); iter.hasNext(); ) {
        CutterListEntry entry = iter.next();
        entries.add(entry);
      }
      if (selectedValues.size() > 0) {
        String warning = "";
        // Exactly one selected entry uses the singular warning text; two or more use the plural
        // one.
        if (selectedValues.size() == 1) {
          warning = CutProvider.getString("delete_cutter_warning");
        } else {
          warning = CutProvider.getString("delete_cutters_warning");
        }
        ConfirmDialog cDialog = new ConfirmDialog(true, CutProvider.getString("delete_cutters_title"), warning, false);
        cDialog.showDialog(true);
        if (cDialog.yesPressed()) {
          for (CutterListEntry entry : entries) {
            // Each cutter is deleted together with the type it was listed under.
            cutProvider.deleteCutter(entry.cutter, entry.cutterType);
          }
        }
      }
    }
  }
}
