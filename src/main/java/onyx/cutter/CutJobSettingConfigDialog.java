/*
 * Shows a modal dialog that embeds a cut job setting's own configuration UI and checks the
 * setting's name before storing it in the CutJobSettingManager. The dialog does not close itself
 * on a button press. accept runs validateName, which disposes only after the name passes and the
 * setting has been added and saved, while cancel disposes at once. Callers read okClicked after
 * showDialog returns.
 */
package onyx.cutter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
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

/*
 * Dialog that edits a cut job setting.
 *
 */
class CutJobSettingConfigDialog extends BasicDialog implements DialogListener
{
   private ICutJobSetting cutJobSetting;

   private boolean okClicked = false;
   final CutJobSettingManager cutJobSettingManager;

   
   public CutJobSettingConfigDialog(CutJobSettingManager cutJobSettingManager, ICutJobSetting cutJobSetting, Component parentComponent, boolean bCanDelete)
   {
      super(parentComponent, true);
      
      this.cutJobSettingManager = cutJobSettingManager;
	  this.cutJobSetting = cutJobSetting;
      
      // When bCanDelete is false, the add title is used and a Cancel button is shown as well; in
      // edit mode OK is the only button.
      if(bCanDelete)
         setTitle(CutJobSettingManager.getString("edit_cutter_setting"));
      else
         setTitle(CutJobSettingManager.getString("add_cutter_setting"));
      
      setPosition(WindowPosition.CENTERWINDOW);
      // Kept false so that a rejected name leaves the dialog open for correction. validateName and
      // cancel call dispose themselves.
      setDisposeOnAction(false);
      
      setAcceptVisible(true);
      setAcceptText(CutJobSettingManager.getString("ok"));
      setDefaultButton(0);
      setButtonPanelColor(Customizer.getInstance().getColor("desktop_color"));
      
      if(!bCanDelete)
      {
         setCancelVisible(true);
         setCancelText(CutJobSettingManager.getString("cancel"));
      }
      
      setListener(this);
      
      JComponent settingComponent = this.cutJobSetting.createProxy(ICutterSetting.CONFIGURATION_UI, UIType.UI_NORMAL);
      
      JPanel mainPanel = new JPanel();
      mainPanel.setName("viewPanel");
      mainPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
            BorderFactory.createEmptyBorder(10, 10, 10, 10)));
      mainPanel.setOpaque(false);

      mainPanel.add(settingComponent);
      setView(mainPanel);
      
      Dimension mainPanelSize = mainPanel.getPreferredSize();
      // A narrow settings UI gets a 300 pixel width and 75 extra pixels of height. For example, a
      // preferred size of 250 by 200 gives a 300 by 275 dialog; wider panels get no explicit size
      // here.
      if(mainPanelSize.width < 300)
      {
    	  setSize(new Dimension(300, mainPanelSize.height + 75));
      }
   }
   
   public boolean okClicked()
   {
      return okClicked;
   }
   
   /**
    * Rejects an empty name, or one equal, ignoring case, to another of the cutter's settings. For
    * example, "Vinyl" clashes with an existing "vinyl" unless that entry equals this setting. On
    * success the setting is added to the manager's list if absent, saved, and the dialog is
    * closed.
    */
   private void validateName()
   {
      String name = cutJobSetting.getName();
      
      if(name.length() == 0)
      {
         MessageDialog md = new MessageDialog(CutJobSettingManager.getString("invalid_name"), "", JOptionPane.ERROR_MESSAGE);
         md.showDialog(true);
         return;
      }
      
      Collection<ICutJobSetting> cutterSettings = cutJobSettingManager.cutter.getCutJobSettings();
      Iterator<ICutJobSetting> iter = cutterSettings.iterator();
      while(iter.hasNext())
      {
         ICutterSetting setting = iter.next();
         if(setting.getName().compareToIgnoreCase(name) == 0 && !cutJobSetting.equals(setting))
         {
            // A cut setting already has the same name!
            MessageDialog md = new MessageDialog(CutJobSettingManager.getString("unique_name_error"),
                  "",
                  JOptionPane.ERROR_MESSAGE,
                  true);
            md.setVisible(true);
            return;
         }
      }
      
      if(!cutJobSettingManager.cutJobSettings.contains(cutJobSetting))
      {
         cutJobSettingManager.cutJobSettings.add(cutJobSetting);
      }
      
      cutJobSettingManager.activeSave();
      
      dispose();
   }

   public void accept()
   {
      okClicked = true;
		validateName();
   }

   public void cancel()
   {
      okClicked = false;
		dispose();
   }

   public void help()
   {
   }
}
