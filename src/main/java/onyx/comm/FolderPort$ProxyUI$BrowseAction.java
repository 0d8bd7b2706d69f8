package onyx.comm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import onyx.framework.controls.dialogs.OnyxFileChooser;

/**
 * Lets the user browse for the folder and puts the chosen path into the text field.
 */
class FolderPort$ProxyUI$BrowseAction implements ActionListener {
	final FolderPort port;
	final FolderPort$ProxyUI ui;

	FolderPort$ProxyUI$BrowseAction(FolderPort$ProxyUI _ui, FolderPort _port) {
		ui = _ui;
		port = _port;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A fresh, never-shown frame serves only as the chooser's owner; it is created on every
		// click and disposed once the chooser closes.
		JFrame parent = new JFrame(FolderPort.getString("folder_setup_title"));
		parent.setName("chooserFrame");
		// Starts browsing from the current folder when there is one, otherwise from the chooser's
		// default.
		OnyxFileChooser fc = new OnyxFileChooser(parent,(ui.port.folder == null?null:ui.port.folder.getAbsolutePath()));
		fc.setTitle(FolderPort.getString("use_folder_title"));
		// Only folders can be chosen.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		parent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		if (fc.showOpenDialog()) {
			// Setting the text fires the document listener, so a chosen folder is handled like a
			// typed one.
			ui.fname.setText(fc.getSelectedFile().getAbsolutePath());
		}
		// The frame is disposed after either outcome, including a cancel.
		parent.dispose();
	}
}
