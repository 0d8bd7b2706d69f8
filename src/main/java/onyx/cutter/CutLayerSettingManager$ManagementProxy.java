/*
 * Shows the manager's cut layer settings in a list and lets the user add, delete, configure, mark
 * as default and reorder them. The first updateProxy call builds the widgets; every call reloads
 * the list from manager.cutLayerSettings and refreshes which buttons are enabled. Button clicks go
 * to actionPerformed, which picks the action by event source. Editing goes through
 * configCutLayerSetting, which opens a modal configuration dialog. Reordering changes
 * manager.cutLayerSettings directly, rebuilds the list and saves, so list positions are taken to
 * match positions in the manager's list.
 */
package onyx.cutter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import onyx.framework.controls.dialogs.ConfirmDialog;
import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.utils.ImageUtil;

/**
 * The proxy for the cutter setting manager.
 */
class CutLayerSettingManager$ManagementProxy extends JPanel
    implements ActionListener, ListSelectionListener, IVisualProxy {

	private static final long serialVersionUID = 654562861424278304L;

	/** whether the gui has been constructed. */
    private boolean constructed = false;
    /** button for moving a setting up in priority. */
    private JButton moveUpButton;
    /** button for moving a setting down in priority. */
    private JButton moveDownButton;
    /** the add setting button. */
    private JButton addCutLayerSettingButton;
    /** the remove setting button. */
    private JButton removeCutLayerSettingButton;
    /** the configure setting button. */
    private JButton configCutLayerSettingButton;
    /** the set default setting button. */
    private JButton setDefaultCutLayerSettingButton;
    /** the setting list. */
    JList<ICutLayerSetting> cutLayerSettingList;
    /** model for the list. */
    private DefaultListModel<ICutLayerSetting> listModel;
    /** the manager owning this proxy. */
    final CutLayerSettingManager manager;
    
    /**
     * Instantiates the proxy.
     * 
     * @param manager
     *            the owning manager
     */
    public CutLayerSettingManager$ManagementProxy(CutLayerSettingManager manager) {
        super();
        this.manager = manager;
        // The model exists from construction, but the JList that shows it is only created in the
        // first updateProxy call, so loadSettings and updateSelectionButtons need updateProxy to
        // have run once.
        listModel = new DefaultListModel<>();
    }
    /*
     * (non-Javadoc)
     * 
     * @see onyx.framework.ui.IVisualProxy#getComponent()
     */
    public JComponent getComponent() {
        return this;
    }
    /*
     * (non-Javadoc)
     * 
     * @see onyx.framework.ui.IVisualProxy#updateProxy(java.lang.Object)
     */
    public void updateProxy(Object params) {
        // The widgets are built only once; later calls, such as those after a move, skip straight
        // to reloading the list and refreshing the buttons.
        if (!constructed) {
            setOpaque(false);
            setLayout(new StackedBorderLayout(5, 5));
            
            cutLayerSettingList = new JList<>();
            cutLayerSettingList.setName("cutLayerSettingList");
            cutLayerSettingList.setModel(listModel);
            JScrollPane scroll = new JScrollPane(cutLayerSettingList);
            scroll.setName("cutLayerSettingScroll");
            
            // Double-clicking edits the setting.
            MouseListener listener = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Only a double-click that is not a popup trigger opens the dialog. With
                    // nothing selected the value is null, which configCutLayerSetting rejects
                    // without opening anything.
                    if (!e.isPopupTrigger() && e.getClickCount() == 2) {
                        // The selected value is an ICutLayerSetting rather than a String, so the
                        // dialog opens with editing false: it gets the add title and a visible
                        // cancel button.
                        configCutLayerSetting(cutLayerSettingList.getSelectedValue());
                    }
                }
            };
            cutLayerSettingList.addMouseListener(listener);
            // Each selection change calls valueChanged, which keeps button enablement in step with
            // the selection.
            cutLayerSettingList.addListSelectionListener(this);
            
            moveUpButton = createButton(ImageUtil.createImageIcon(
                    CutLayerSettingManager.class, "images/up.png"), 
                    CutLayerSettingManager.getString("move_up"));
            moveUpButton.setName("moveUpButton");
            // The move buttons start disabled; updateSelectionButtons enables them once a suitable
            // row is selected.
            moveUpButton.setEnabled(false);
            moveDownButton = createButton(ImageUtil.createImageIcon(
                    CutLayerSettingManager.class, "images/down.png"), 
                    CutLayerSettingManager.getString("move_down"));
            moveDownButton.setName("moveDownButton");
            moveDownButton.setEnabled(false);
            addCutLayerSettingButton = createButton(CutLayerSettingManager.getString("add"), 
                    CutLayerSettingManager.getString("cutter_setting_add_tip"));
            addCutLayerSettingButton.setName("addCutLayerSettingButton");
            removeCutLayerSettingButton = createButton(CutLayerSettingManager.getString("delete"), 
                    CutLayerSettingManager.getString("cutter_setting_delete_tip"));
            removeCutLayerSettingButton.setName("removeCutLayerSettingButton");
            setDefaultCutLayerSettingButton = createButton(CutLayerSettingManager.getString("set_default"), 
                    CutLayerSettingManager.getString("cutter_setting_default_tip"));
            setDefaultCutLayerSettingButton.setName("setDefaultCutLayerSettingButton");
            configCutLayerSettingButton = createButton(CutLayerSettingManager.getString("config"), 
                    CutLayerSettingManager.getString("cutter_setting_config_tip"));
            configCutLayerSettingButton.setName("configCutLayerSettingButton");
            
            // Move buttons
            JPanel navPanel = new JPanel();
            navPanel.setName("navPanel");
            navPanel.setOpaque(false);
            navPanel.setBorder(BorderFactory.createEmptyBorder());
            navPanel.setLayout(new StackedBorderLayout(5, 5));
            
            navPanel.add(moveUpButton, "North");
            navPanel.add(moveDownButton, "North");
            
            // Add/remove/edit buttons
            JPanel buttonPanel = new JPanel();
            buttonPanel.setName("buttonPanel");
            buttonPanel.setOpaque(false);
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            buttonPanel.add(addCutLayerSettingButton);
            buttonPanel.add(Box.createHorizontalStrut(5));
            buttonPanel.add(removeCutLayerSettingButton);
            buttonPanel.add(Box.createHorizontalStrut(5));
            buttonPanel.add(setDefaultCutLayerSettingButton);
            buttonPanel.add(Box.createHorizontalStrut(5));
            buttonPanel.add(configCutLayerSettingButton);
            
            JPanel mainPanel = new JPanel();
            mainPanel.setName("mainPanel");
            mainPanel.setOpaque(false);
            mainPanel.setLayout(new StackedBorderLayout(5, 5));
            mainPanel.add(scroll);
            mainPanel.add(buttonPanel, "South");
            
            add(mainPanel);
            add(navPanel, "WestTop");
            
            constructed = true;
        }
        
        loadSettings();
        updateSelectionButtons();
    }
    
    /**
     * Loads all the settings.
     */
    public void loadSettings() {
        // The index is read before the model is cleared, because clearing drops the selection. It
        // is restored by position, not by element. For example, if the last of three rows was
        // selected and the model now holds two, index 2 is out of range, JList ignores it, and
        // nothing is selected.
        int selIndex = cutLayerSettingList.getSelectedIndex();
        
        listModel.clear();
        Iterator<ICutLayerSetting> iter = manager.cutLayerSettings.iterator();
        while (iter.hasNext()) {
            ICutLayerSetting setting = iter.next();
            listModel.addElement(setting);
        }
        
        if (selIndex != -1) {
            cutLayerSettingList.setSelectedIndex(selIndex);
        }
    }
    
    /**
     * Creates a text button for the dialog.
     * 
     * @param text
     *            the button text
     * @param tip
     *            the tip
     * 
     * @return the new button
     */
    private JButton createButton(String text, String tip) {
        JButton button = new JButton(text);
        button.setName("button");
        // Clicking a button does not take keyboard focus, so focus stays on the list.
        button.setFocusable(false);
        button.setToolTipText(tip);
        button.setOpaque(false);
        // Every button reports to this panel, so actionPerformed must tell them apart by comparing
        // the event source.
        button.addActionListener(this);
        
        return button;
    }
    
    /**
     * Creates an image button.
     * 
     * @param image
     *            the image button
     * @param tip
     *            the tip
     * 
     * @return the j button
     */
    private JButton createButton(ImageIcon image, String tip) {
        JButton button = new JButton(image);
        button.setName("button");
        button.setFocusable(false);
        button.setToolTipText(tip);
        button.setOpaque(false);
        // Border, fill and margin are removed so that only the icon shows on the move buttons.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.addActionListener(this);
        
        return button;
    }

    /**
     * Configure or add a cutter setting.
     * 
     * @param settingName or ICutLayerSetting the setting name
     * 
     * @return true, if successful
     */
    final boolean configCutLayerSetting(Object settingName) {
        CutLayerSettingManager$CutLayerSettingConfigDialog config = null;
        ICutLayerSetting setting; 

        // A String is treated as a setting name: the setting is looked up through the manager and
        // the dialog opens in edit mode. An ICutLayerSetting opens it in add mode. Any other
        // value, including null, returns false.
        if (settingName instanceof String) {
            setting = manager.getCutLayerSetting((String) settingName);
            config = new CutLayerSettingManager$CutLayerSettingConfigDialog(manager, setting, this, true);
        } else if (settingName instanceof ICutLayerSetting) {
            setting = (ICutLayerSetting) settingName;
            config = new CutLayerSettingManager$CutLayerSettingConfigDialog(manager, setting, this, false);
        } else {
            return false;
        }
        
        // After the branches above, config is always set, so this check always passes.
        if (config != null) {
            // The dialog is modal, so this call returns only once the dialog disposes itself. Its
            // accept handler disposes only after the name passes validation, and at that point it
            // has already added the setting to manager.cutLayerSettings if it was absent.
            config.showDialog(true);
            if (config.okClicked()) {
                manager.activeSave();
                return true;
            } else {
                // Any close without OK reloads the manager's state through load(), including
                // closes after the user changed fields in the configuration UI.
                manager.load();
            }
        }
        return false;
    }
    
    /**
     * Updates the state of the move and add/remove/edit buttons based on the
     * current state of the lists and the selection.
     */
    private void updateSelectionButtons() {
        // With no settings or no selection, every action except add is disabled, and focus is
        // requested for the add button.
        if (manager.cutLayerSettings.isEmpty() 
                || cutLayerSettingList.isSelectionEmpty()) {
            configCutLayerSettingButton.setEnabled(false);
            removeCutLayerSettingButton.setEnabled(false);
            setDefaultCutLayerSettingButton.setEnabled(false);
            addCutLayerSettingButton.requestFocus();
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        } else {
            configCutLayerSettingButton.setEnabled(true);
            removeCutLayerSettingButton.setEnabled(true);
            setDefaultCutLayerSettingButton.setEnabled(true);

            int size = cutLayerSettingList.getModel().getSize();
            int index = cutLayerSettingList.getSelectedIndex();

            // For three rows: index 0 enables only down, index 2 enables only up, and index 1
            // enables both. A single row disables both, because size > 1 fails.
            moveUpButton.setEnabled(index > 0 && size > 1);
            moveDownButton.setEnabled(index < size - 1 && size > 1);
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Object selected;
        
        if (e.getSource() == addCutLayerSettingButton) {
            // The cutter creates the new setting, and the manager adds it only when the dialog
            // returns true. By then the dialog's validation has already appended it to
            // manager.cutLayerSettings.
            ICutLayerSetting setting = manager.cutter.createCutLayerSetting();
            if (configCutLayerSetting(setting)) {
                manager.addCutLayerSetting(setting);
            }

        } else if (e.getSource() == setDefaultCutLayerSettingButton) {
            selected = cutLayerSettingList.getSelectedValue();
            if (selected != null && selected instanceof ICutLayerSetting) {
                manager.setDefaultSetting((ICutLayerSetting) selected);

            } 
            
        } else if (e.getSource() == configCutLayerSettingButton) {
            selected = cutLayerSettingList.getSelectedValue();
            if (selected != null) {
                configCutLayerSetting(selected);
            } 

        } else if (e.getSource() == removeCutLayerSettingButton) {
            // JList allows multiple selection by default, so several settings can be deleted at
            // once. The count chooses the singular or plural warning text.
            List selectedItems = cutLayerSettingList.getSelectedValuesList();
            if (selectedItems.size() > 0) {
                String text;
                
                if (selectedItems.size() == 1) {
                    text = CutLayerSettingManager.getString("delete_cutter_setting_warning");
                } else {
                    text = CutLayerSettingManager.getString("delete_cutter_settings_warning");
                }
                ConfirmDialog cd = new ConfirmDialog(true, 
                        CutLayerSettingManager.getString("delete_cutter_setting_title"), text, false);
                cd.showDialog(true);

                // Settings are removed only after the user confirms. Items are dispatched by type,
                // so either setting names or setting objects are passed to the matching
                // removeCutLayerSetting overload.
                if (cd.yesPressed()) {
                    Iterator iter = selectedItems.iterator();
                    while (iter.hasNext()) {
                        selected = iter.next();
                        if (selected instanceof String) {
                            manager.removeCutLayerSetting((String) selected);
                        } else if (selected instanceof ICutLayerSetting) {
                            manager.removeCutLayerSetting((ICutLayerSetting) selected);
                        }
                    }
                }                
            }

        } else if (e.getSource().equals(moveUpButton)) {
            // move up
            int index = cutLayerSettingList.getSelectedIndex();

            // index > 0 also excludes -1, the value for no selection. Example: [A, B, C] with B at
            // index 1 becomes [B, A, C].
            if (index > 0) {
                ICutLayerSetting setting; 
                setting = manager.cutLayerSettings.get(index);
                manager.cutLayerSettings.remove(index);
                manager.cutLayerSettings.add(index - 1, setting);

                // Rebuilding the list restores the old index first; the next line then moves the
                // selection so it follows the moved setting.
                updateProxy(null);
                cutLayerSettingList.setSelectedIndex(index - 1);
                // The new order is saved immediately after every move.
                manager.save();
            }

        } else {
            // move down
            if (e.getSource().equals(moveDownButton)) {
                int index = cutLayerSettingList.getSelectedIndex();

                // Both bounds are needed: -1 means no selection, and the last row has nowhere to
                // move. Example: [A, B, C] with A at index 0 becomes [B, A, C], and A stays
                // selected at index 1.
                if (index != -1 && index < cutLayerSettingList.getModel().getSize() - 1) {
                    ICutLayerSetting setting; 

                    setting = manager.cutLayerSettings.get(index);
                    manager.cutLayerSettings.remove(index);
                    manager.cutLayerSettings.add(index + 1, setting);

                    updateProxy(null);
                    cutLayerSettingList.setSelectedIndex(index + 1);
                    manager.save();
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        // Each selection event, including those fired while loadSettings clears and refills the
        // model, recomputes which buttons are enabled.
        updateSelectionButtons();        
    }
}
