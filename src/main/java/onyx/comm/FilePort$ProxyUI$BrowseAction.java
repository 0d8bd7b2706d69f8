/*
 * Lets the user pick a file for the port's settings panel. A throwaway frame parents the file
 * chooser, which starts from the port's current file if one is set. A confirmed choice only
 * rewrites the panel's path text field.
 */
package onyx.comm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import onyx.framework.controls.dialogs.OnyxFileChooser;

class FilePort$ProxyUI$BrowseAction implements ActionListener {
    final FilePort port;
    final FilePort$ProxyUI ui;

    FilePort$ProxyUI$BrowseAction(FilePort$ProxyUI ui, FilePort port) {
        this.ui = ui;
        this.port = port;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JFrame frame = new JFrame(FilePort.getString("file_setup_title"));
        frame.setName("chooserFrame");
        // A null start path is passed when the port has no file yet.
        OnyxFileChooser chooser = new OnyxFileChooser(frame, ui.filePort.file == null ? null : ui.filePort.file.getAbsolutePath());
        chooser.setTitle(FilePort.getString("use_file_title"));
        chooser.addFilter(new FilePort$ProxyUI$BrowseAction$AllFilesFilter(this));
        // The frame exists only to parent the chooser and is disposed once the chooser closes, not
        // kept hidden.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // On cancel the text field keeps its current text.
        if (chooser.showOpenDialog()) {
            ui.fname.setText(chooser.getSelectedFile().getAbsolutePath());
        }
        // Runs whether or not a file was chosen.
        frame.dispose();
    }
}
