/*
 * Lets the user add a cutter by choosing a cutter type and a display name. The combo box lists
 * every cutter type the provider reports, sorted through a TreeSet. Choosing a type refills the
 * name field with the type name, adding " 1", " 2" and so on until the name matches no existing
 * cutter's description. Accept checks that a type is chosen and that the name is non-empty and
 * unused, then hands both to the provider and disposes the dialog.
 */
package onyx.cutter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.controls.layout.SpringUtilities;
import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.BasicDialog;
import onyx.framework.utils.Customizer;

class AddCutterDialog extends BasicDialog implements BasicDialog.DialogListener {

  private JPanel mainView;
  private JTextField descriptionField;
  private JComboBox<CutterTypeListEntry> cutterTypeCombo;
  final CutProvider cutProvider;

  public AddCutterDialog(CutProvider cutProvider, Component parent, boolean modal) {

    super(parent, modal);

    this.cutProvider = cutProvider;

    initializeUI();
    setView(mainView);
    setAcceptVisible(true);
    setCancelVisible(true);
    setListener(this);
    setDefaultButton(0);
    // With dispose-on-action off, the dialog closes only through its own dispose calls, so a
    // rejected name leaves it open for correction.
    setDisposeOnAction(false);
    setTitle(CutProvider.getString("mgmt_add_cutter"));
  }

  private void initializeUI() {
    Color desktopColor = Customizer.getInstance().getColor("desktop_color");
    
    JTextArea ta;
    JPanel fieldPanel;
    setButtonPanelColor(desktopColor);

    mainView = new JPanel();
    mainView.setName("mainView");
    mainView.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    mainView.setLayout(new StackedBorderLayout(5, 10));
    JLabel descriptionLabel = new JLabel(CutProvider.getString("display_name"));
    descriptionLabel.setName("descriptionLabel_display_name");
    JLabel cutterTypeLabel = new JLabel(CutProvider.getString("cutter_type"));
    cutterTypeLabel.setName("cutterTypeLabel_cutter_type");
    descriptionField = new JTextField();
    descriptionField.setName("descriptionField");
    // The TreeSet sorts entries by CutterTypeListEntry's ordering and keeps only one of any
    // entries that compare as equal.
    TreeSet<CutterTypeListEntry> set = new TreeSet<CutterTypeListEntry>();
    for (ICutterType type : cutProvider.getAllCutterTypes()) {
      set.add(new CutterTypeListEntry(type));
    }
    DefaultComboBoxModel<CutterTypeListEntry> model = new DefaultComboBoxModel<CutterTypeListEntry>(set.toArray(new CutterTypeListEntry[set.size()]));
    cutterTypeCombo = new JComboBox<CutterTypeListEntry>(model);
    cutterTypeCombo.setName("cutterTypeCombo");
    // Called directly, before the listener is registered, so the name field starts with a
    // suggestion for the initially selected type; descriptionField must already exist at this
    // point.
    actionPerformed(new ActionEvent(cutterTypeCombo, 0, null));
    cutterTypeCombo.addActionListener(this);
    fieldPanel = new JPanel();
    fieldPanel.setName("fieldPanel");
    fieldPanel.setLayout(new SpringLayout());
    fieldPanel.add(cutterTypeLabel);
    fieldPanel.add(cutterTypeCombo);
    fieldPanel.add(descriptionLabel);
    fieldPanel.add(descriptionField);
    SpringUtilities.makeCompactGrid(fieldPanel,
        2, 2, //rows, cols
        0, 0,        //initX, initY
        5, 5);       //xPad, yPad
    ta = new JTextArea(CutProvider.getString("no_cutter_installed"));
    ta.setName("noCutterText");
    ta.setEditable(false);
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.setOpaque(false);
    JLabel dummy = new JLabel();
    ta.setFont(dummy.getFont());
    ta.setFocusable(false);
    // The explanatory text is added only if the provider has no cutters when the dialog is built;
    // it is not re-checked later.
    if (cutProvider.getCutterCount() == 0) {
      mainView.add(ta, "North");
    }
    mainView.add(fieldPanel, "NorthLeft");
    pack();
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent ae) {
    // Events from any other source fall through to BasicDialog's own handling.
    if (ae.getSource() == cutterTypeCombo) {
      String baseName = "";
      // With an empty type list nothing is selected, so the base name stays empty and the
      // suggestion is built from "".
      if (cutterTypeCombo.getSelectedItem() != null) {
        baseName = cutterTypeCombo.getSelectedItem().toString();
      }
      String desc = baseName;
      int i = 1;
      Collection<ICutter> cutters = cutProvider.getAllCutters();
      ArrayList<String> names = new ArrayList<String>();
      for (ICutter cutter : cutters) {
        names.add(cutter.getDescription());
      }
      // Example: if cutters named "X" and "X 1" exist and type "X" is chosen, "X" is taken, then
      // "X 1" is taken, so the field gets "X 2".
      while (names.contains(desc)) {
        desc = baseName + ' ' + i;
        i++;
      }
      descriptionField.setText(desc);
      // Selecting the whole suggestion lets typing replace it outright.
      descriptionField.selectAll();
      return;
    }
    super.actionPerformed(ae);
  }

  /**
   * Perform the Accept action.
   */
  @Override
  public void accept() {
    CutterTypeListEntry type = (CutterTypeListEntry) cutterTypeCombo.getSelectedItem();
    String desc = descriptionField.getText();
    // With no cutter type to choose there is nothing to add.
    if (type == null) {
      return;
    }
    // An empty name shows a warning and keeps the dialog open.
    if (desc.length() <= 0) {
      MessageDialog mDialog = new MessageDialog(CutProvider.getString("add_cutter_no_name_message"), CutProvider.getString("add_cutter_no_name_title"), JOptionPane.WARNING_MESSAGE);
      mDialog.showDialog(true);
      return;
    }
    Collection<ICutter> cutters = cutProvider.getAllCutters();
    // Names are compared with equals, so the check is exact and case-sensitive; a match shows a
    // warning and adds nothing.
    for (ICutter cutter : cutters) {
      if (cutter.getDescription().equals(desc)) {
        MessageDialog mDialog = new MessageDialog(
            CutProvider.getString("add_cutter_invalid_name_message"),
            CutProvider.getString("add_cutter_invalid_name_title"), JOptionPane.WARNING_MESSAGE);
        mDialog.showDialog(true);
        return;
      }
    }
    // The dialog is disposed only after addCutter returns.
    cutProvider.addCutter(desc, type.cutterType);
    this.dispose();
  }

  /**
   * Perform the Cancel action.
   */
  @Override
  public void cancel() {
    this.dispose();
  }

  /**
   * Perform the Help action.
   */
  @Override
  public void help() {
  }
}
