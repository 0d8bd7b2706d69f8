/*
 * Lists a cutter's cut job settings and provides buttons to add, delete, configure, set the
 * default and reorder them, acting on the CutJobSettingManager's cutJobSettings list. Components
 * are built on the first updateProxy call, and each call then reloads the list and refreshes which
 * buttons are enabled. updateProxy must therefore run before loadSettings or any button is used.
 * List row i shows entry i of the manager's list, wrapped in a DefaultCutJobSetting, which lets
 * the move buttons apply the selected index to the manager's list directly. Edits go through
 * CutJobSettingConfigDialog, and changes are persisted through the manager's save methods.
 */
package onyx.cutter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
 * Provides a GUI interface for management of cut job settings.
 * The interface allows cut job settings to be added, removed,
 * configured and set as default by the user.
 */

/*package*/ class ManagementProxy extends JPanel implements ActionListener, ListSelectionListener, IVisualProxy
{
   private static final long serialVersionUID = 1966114442788336497L;

   /**
    * Guards the one-time construction in updateProxy so that repeated updates do not add the
    * panels twice.
    */
   private boolean constructed = false;
   private JButton
      moveUpButton, moveDownButton,
      addCutJobSettingButton, removeCutJobSettingButton,
      configCutJobSettingButton, setDefaultCutJobSettingButton;
   /**
    * Null until the first updateProxy call.
    */
   JList<ICutJobSetting> cutJobSettingList;
   /**
    * Holds the wrapper objects built by loadSettings, not the manager's own entries.
    */
   private DefaultListModel<ICutJobSetting> listModel = new DefaultListModel<ICutJobSetting>();
   final CutJobSettingManager cutJobSettingManager;
   
   /**
    * Constructor
    */
   public ManagementProxy(CutJobSettingManager cutJobSettingManager)
   {
      super();
      
      this.cutJobSettingManager = cutJobSettingManager;
   }
   
   public JComponent getComponent()
   {
      return this;
   }
   
   /**
    * Updates the proxy
    */
   public void updateProxy(Object msgInfo)
   {
      if(!constructed)
      {
         setOpaque(false);
         setLayout(new StackedBorderLayout(5, 5));
         
         cutJobSettingList = new JList<ICutJobSetting>();
         cutJobSettingList.setName("cutJobSettingList");
         cutJobSettingList.setModel(listModel);
         JScrollPane cutJobSettingScroll = new JScrollPane(cutJobSettingList);
         cutJobSettingScroll.setName("cutJobSettingScroll");

         // A double click configures the selected model element, which is an ICutJobSetting and so
         // takes that branch of configCutJobSetting.
         cutJobSettingList.addMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               if(e.getClickCount() == 2)
                  configCutJobSetting(cutJobSettingList.getSelectedValue());
            }
         });
         
         cutJobSettingList.addListSelectionListener(this);
         
         moveUpButton = createButton(ImageUtil.createImageIcon(CutJobSettingManager.class, "images/up.png"), CutJobSettingManager.getString("move_up"));
         moveUpButton.setName("moveUpButton");
         moveUpButton.setEnabled(false);
         
         moveDownButton = createButton(ImageUtil.createImageIcon(CutJobSettingManager.class, "images/down.png"), CutJobSettingManager.getString("move_down"));
         moveDownButton.setName("moveDownButton");
         moveDownButton.setEnabled(false);
         
         addCutJobSettingButton = createButton(CutJobSettingManager.getString("add"), CutJobSettingManager.getString("cutter_setting_add_tip"));
         addCutJobSettingButton.setName("addCutJobSettingButton");
         
         removeCutJobSettingButton = createButton(CutJobSettingManager.getString("delete"), CutJobSettingManager.getString("cutter_setting_delete_tip"));
         removeCutJobSettingButton.setName("removeCutJobSettingButton");
         
         setDefaultCutJobSettingButton = createButton(CutJobSettingManager.getString("set_default"), CutJobSettingManager.getString("cutter_setting_default_tip"));
         setDefaultCutJobSettingButton.setName("setDefaultCutJobSettingButton");
         
         configCutJobSettingButton = createButton(CutJobSettingManager.getString("config"), CutJobSettingManager.getString("cutter_setting_config_tip"));
         configCutJobSettingButton.setName("configCutJobSettingButton");
         
         JPanel navigationPanel = new JPanel();
         navigationPanel.setName("navPanel");
         navigationPanel.setOpaque(false);
         navigationPanel.setBorder(BorderFactory.createEmptyBorder());
         navigationPanel.setLayout(new StackedBorderLayout(5, 5));
         navigationPanel.add(moveUpButton, "North");
         navigationPanel.add(moveDownButton, "North");
         
         JPanel buttonPanel = new JPanel();
         buttonPanel.setName("buttonPanel");
         buttonPanel.setOpaque(false);
         buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
         buttonPanel.add(addCutJobSettingButton);
         buttonPanel.add(Box.createHorizontalStrut(5));
         buttonPanel.add(removeCutJobSettingButton);
         buttonPanel.add(Box.createHorizontalStrut(5));
         buttonPanel.add(setDefaultCutJobSettingButton);
         buttonPanel.add(Box.createHorizontalStrut(5));
         buttonPanel.add(configCutJobSettingButton);
         
         JPanel mainPanel = new JPanel();
         mainPanel.setName("mainPanel");
         mainPanel.setOpaque(false);
         mainPanel.setLayout(new StackedBorderLayout(5, 5));

         mainPanel.add(cutJobSettingScroll);
         mainPanel.add(buttonPanel, "South");
                  
         add(mainPanel);
         add(navigationPanel, "WestTop");
         
         constructed = true;
      }
      
      // Runs on every call, including the first, so the rows mirror the manager's current list.
      loadSettings();
      updateSelectionButtons();
   }
   
   /**
    * Loads the cut job settings into the list, keeping the selected index
    */
   public void loadSettings()
   {
      // The old index is restored by position only. If entries were removed or reordered, it may
      // now point at a different setting, and an index past the new end selects nothing.
      int selectedSetting = cutJobSettingList.getSelectedIndex();
      listModel.clear();
      
      Iterator<ICutJobSetting> iter = cutJobSettingManager.cutJobSettings.iterator();
      while(iter.hasNext())
      {
         // Rows are added in the manager's list order, which keeps row i matched with entry i.
         listModel.addElement(new DefaultCutJobSetting(cutJobSettingManager, iter.next()));
      }

      if(selectedSetting != -1)
         cutJobSettingList.setSelectedIndex(selectedSetting);
   }

   // Creates a button with the given text and tooltip
   private JButton createButton(String text, String tooltip)
   {
      JButton button = new JButton(text);
      button.setName("button");
      button.setFocusable(false);
      button.setToolTipText(tooltip);
      button.setOpaque(false);
      button.addActionListener(this);
      return button;
   }

   // Creates a button with the given icon and tooltip
   private JButton createButton(ImageIcon icon, String tooltip)
   {
      // Border, fill and margin are removed so that only the icon is drawn.
      JButton button = new JButton(icon);
      button.setName("button");
      button.setFocusable(false);
      button.setToolTipText(tooltip);
      button.setOpaque(false);
      button.setBorderPainted(false);
      button.setContentAreaFilled(false);
      button.setMargin(new Insets(0,0,0,0));
      button.addActionListener(this);
      return button;
   }
   
   // Opens up a configuration dialog for the given cut setting object
   final boolean configCutJobSetting(Object obj)
   {
      CutJobSettingConfigDialog dialog = null;
      
      if(obj instanceof String)
      {   
         ICutJobSetting cutJobSetting = cutJobSettingManager.getCutJobSetting((String) obj);
         dialog = new CutJobSettingConfigDialog(cutJobSettingManager, cutJobSetting, this, true);
      }
      else if(obj instanceof ICutJobSetting)
      {
         ICutJobSetting cutJobSetting = (ICutJobSetting) obj;
         dialog = new CutJobSettingConfigDialog(cutJobSettingManager, cutJobSetting, this, false);
      }

      if(dialog != null)
      {
         dialog.showDialog(true);
         if(dialog.okClicked())
         {
            cutJobSettingManager.activeSave();
            return true;
         }
         else
         {
            cutJobSettingManager.load();
         }
      }
      
      return false;
   }
   
   private void updateSelectionButtons()
   {
      // Every selection-dependent button is disabled when there is nothing to act on.
      if(cutJobSettingManager.cutJobSettings.isEmpty() || cutJobSettingList.isSelectionEmpty())
      {
         configCutJobSettingButton.setEnabled(false);
         removeCutJobSettingButton.setEnabled(false);
         setDefaultCutJobSettingButton.setEnabled(false);
         addCutJobSettingButton.requestFocus();
         moveUpButton.setEnabled(false);
         moveDownButton.setEnabled(false);
      }
      else
      {
         configCutJobSettingButton.setEnabled(true);
         removeCutJobSettingButton.setEnabled(true);
         setDefaultCutJobSettingButton.setEnabled(true);
         
         // With three rows, index 0 enables only down, index 1 enables both, and index 2 enables
         // only up. A single row disables both.
         int rowCount = cutJobSettingList.getModel().getSize();
         int selectedIndex = cutJobSettingList.getSelectedIndex();
         
         moveUpButton.setEnabled(selectedIndex>0&&rowCount>1);
         moveDownButton.setEnabled(selectedIndex<rowCount-1&&rowCount>1);
      }
   }
   
   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == addCutJobSettingButton)
      {
         // The new setting comes from the cutter and reaches addCutJobSetting only when its dialog
         // ends with OK; a cancelled one is dropped.
         ICutJobSetting cutJobSetting = cutJobSettingManager.cutter.createCutJobSetting();
         if(configCutJobSetting(cutJobSetting))
         {
            cutJobSettingManager.addCutJobSetting(cutJobSetting);
         }
      }
      else if(e.getSource() == setDefaultCutJobSettingButton)
      {
         ICutJobSetting cutJobSetting = cutJobSettingList.getSelectedValue();
         if(cutJobSetting != null)
            cutJobSettingManager.setDefaultJobSetting(cutJobSetting);
      }
      else if(e.getSource() == configCutJobSettingButton)
      {
         ICutJobSetting cutJobSetting = cutJobSettingList.getSelectedValue();
         if(cutJobSetting != null)
            configCutJobSetting(cutJobSetting);
      }
      else if(e.getSource() == removeCutJobSettingButton)
      {
         // Several rows may be selected. The warning text is singular or plural to match, and
         // nothing is removed unless the user confirms.
         List<?> selectedCutJobSettings = cutJobSettingList.getSelectedValuesList();
         if(selectedCutJobSettings.size() > 0)
         {
            String message = null;

            if(selectedCutJobSettings.size() == 1)
            {
               message = CutJobSettingManager.getString("delete_cutter_setting_warning");
            }
            else
            {
               message = CutJobSettingManager.getString("delete_cutter_settings_warning");
            }
               
            ConfirmDialog confirmDialog = new ConfirmDialog(true, 
                                                            CutJobSettingManager.getString("delete_cutter_setting_title"), 
                                                            message, 
                                                            false); 
            
            confirmDialog.showDialog(true);
            if(confirmDialog.yesPressed())
            {
               Iterator<?> iter = selectedCutJobSettings.iterator();
               while (iter.hasNext()) 
               {
                  Object obj = iter.next();
                  // Each element is a DefaultCutJobSetting wrapper from the model, passed as is to
                  // removeCutJobSetting.
                  if(obj instanceof ICutJobSetting)
                  {
                     ICutJobSetting cutJobSetting = (ICutJobSetting) obj;
                     cutJobSettingManager.removeCutJobSetting(cutJobSetting);
                  }
               }
            }
         }         
      }
      else if(e.getSource().equals(moveUpButton))
      {
         int ind = cutJobSettingList.getSelectedIndex();
         if(ind > 0)
         {
            // Relies on row i matching entry i. For example, [A, B, C] with C selected at 2
            // becomes [A, C, B]. updateProxy rebuilds the rows before the selection moves to
            // ind-1, that selection change refreshes the buttons, and save persists the new order
            // last.
            ICutJobSetting obj = cutJobSettingManager.cutJobSettings.get(ind);
            
            cutJobSettingManager.cutJobSettings.remove(ind);
            cutJobSettingManager.cutJobSettings.add(ind-1, obj);
            updateProxy(null);
            cutJobSettingList.setSelectedIndex(ind-1);
            cutJobSettingManager.save();
         }
      }
      else if(e.getSource().equals(moveDownButton))
      {
         int ind = cutJobSettingList.getSelectedIndex();
         // The -1 test covers the case of no selection. For example, [A, B, C] with A selected at
         // 0 becomes [B, A, C], and row 1 is then selected.
         if(ind != -1 && ind < cutJobSettingList.getModel().getSize() - 1)
         {
            ICutJobSetting obj = cutJobSettingManager.cutJobSettings.get(ind);
            cutJobSettingManager.cutJobSettings.remove(ind);
            cutJobSettingManager.cutJobSettings.add(ind+1, obj);
            updateProxy(null);
            cutJobSettingList.setSelectedIndex(ind+1);
            cutJobSettingManager.save();
         }
      }
   }


   public void valueChanged(ListSelectionEvent e)
   {
      // Fires for every selection change, including those made by loadSettings and the move
      // buttons, so the button states follow each one.
      updateSelectionButtons();
   }
}
