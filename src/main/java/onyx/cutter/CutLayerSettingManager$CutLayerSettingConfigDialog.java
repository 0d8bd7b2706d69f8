package onyx.cutter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.ui.BasicDialog;
import onyx.framework.ui.BasicDialog.DialogListener;
import onyx.framework.ui.BasicDialog.WindowPosition;
import onyx.framework.ui.UIType;
import onyx.framework.utils.Customizer;

/**
 * The Class CutLayerSettingConfigDialog is the dialog for
 * ICutLayerSetting configuration manipulation.
 */
class CutLayerSettingManager$CutLayerSettingConfigDialog extends BasicDialog 
    implements DialogListener {
    
    /** The cutter setting being used in the dialog. */
    private ICutLayerSetting cutLayerSetting;
    
    /** set true when the OK button is clicked. */
    private boolean okClicked = false;
    
    /** The manager owning this dialog. */
    final CutLayerSettingManager manager;
    
    /**
     * Instantiates a new CutLayerSettingConfigDialog
     * 
     * @param manager
     *            the owning manager
     * @param setting
     *            the cutter setting
     * @param frame
     *            the frame
     * @param editing
     *            true if the dialog is for editing
     */
    public CutLayerSettingManager$CutLayerSettingConfigDialog(CutLayerSettingManager manager,
            ICutLayerSetting setting, Component frame, boolean editing) {
        // Modal dialog. The caller blocks in showDialog until dispose() runs from validateName or
        // cancel.
        super(frame, true);
        this.manager = manager;
        
        cutLayerSetting = setting;
        
        if (editing) {
            setTitle(CutLayerSettingManager.getString("edit_cutter_setting"));
        } else {
            setTitle(CutLayerSettingManager.getString("add_cutter_setting"));
        }
        
        setPosition(WindowPosition.CENTERWINDOW);
        // The dialog must stay open when OK is pressed with an invalid name. Only validateName and
        // cancel close it, by calling dispose().
        setDisposeOnAction(false);
        setAcceptVisible(true);
        setAcceptText(CutLayerSettingManager.getString("ok"));
        setDefaultButton(0);
        setButtonPanelColor(Customizer.getInstance().getColor("desktop_color"));
        // Cancel is offered only when adding. When editing, the user can leave only by entering a
        // valid name or by closing the window.
        if (!editing) {
            setCancelVisible(true);
            setCancelText(CutLayerSettingManager.getString("cancel"));
        }
        setListener(this);
        
        // The setting builds its own configuration panel. Edits from that panel go straight into
        // cutLayerSetting, so validateName reads the name typed by the user.
        JComponent component = cutLayerSetting.createProxy(
                ICutterSetting.CONFIGURATION_UI, UIType.UI_NORMAL);
        
        // Center the component in the view panel
        JPanel viewPanel = new JPanel();
        viewPanel.setName("viewPanel");
        viewPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        viewPanel.setOpaque(false);
        viewPanel.add(component);
        setView(viewPanel);
        
        Dimension prefSize = viewPanel.getPreferredSize();
        
        // Narrow content is widened to 300 pixels, with 75 pixels added for the title and button
        // bar. For example, a preferred size of 220x140 becomes 300x215. Wider content keeps the
        // dialog's own sizing.
        if (prefSize.width < 300) {
            setSize(new Dimension(300, prefSize.height + 75));
        }
        
    }
    
    /**
     * Returns true if the OK button is pressed by the user. 
     * 
     * @return true if the OK button is pressed, false if the cancel
     * button is pressed
     */
    public boolean okClicked() {
        return okClicked;
    }
    
    /**
     * Check to see if the new name is valid.
     */
    private void validateName() {
        // The name is read from the setting itself, which the configuration panel has already
        // updated.
        String newName = cutLayerSetting.getName();
        ICutLayerSetting setting;
        
        // Name must be set
        if (newName.length() == 0) {
            // An empty name shows an error and returns without disposing, so the dialog stays open
            // for correction.
            MessageDialog md = new MessageDialog(CutLayerSettingManager.getString("invalid_name"), 
                    "", JOptionPane.ERROR_MESSAGE);
            md.showDialog(true);
            return;
        }
        
        // Name must be unique
        Iterator<ICutLayerSetting> iter = manager.cutter.getCutLayerSettings().iterator();
        while (iter.hasNext()) {
            setting = iter.next();
            // Names are compared without regard to case, so "Wood" and "wood" clash. The setting
            // being edited is excluded through equals, so it can keep its own name.
            if (setting.getName().compareToIgnoreCase(newName) == 0 
                    && !cutLayerSetting.equals(setting)) {
                // Error
                MessageDialog md = new MessageDialog(
                        CutLayerSettingManager.getString("unique_name_error"), "", 
                        JOptionPane.ERROR_MESSAGE, true);
                md.setVisible(true);
                return;
            }
        }
        
        // The contains check prevents a duplicate entry when an existing setting is edited. A new
        // setting is appended only once it has passed validation.
        if (!manager.cutLayerSettings.contains(cutLayerSetting)) {
            manager.cutLayerSettings.add(cutLayerSetting);
        }
        manager.activeSave();
        dispose();
    }


    /* 
     * @see onyx.framework.ui.BasicDialog$DialogListener#accept()
     */
    public void accept() {
        // The flag is set before validation, so it stays true even when validation fails and the
        // dialog remains open.
        okClicked = true;
        validateName();
    }

    /* 
     * @see onyx.framework.ui.BasicDialog$DialogListener#cancel()
     */
    public void cancel() {
        okClicked = false;
        dispose();
    }

    /* 
     * @see onyx.framework.ui.BasicDialog$DialogListener#help()
     */
    public void help() {
        // nothing
    }
    
}
