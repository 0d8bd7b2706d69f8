package onyx.framework.controls.dialogs;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A modal file chooser over an owner window, opened with showOpenDialog().
 */
public class OnyxFileChooser {

    private final Component owner;

    private final JFileChooser chooser;

    /**
     * @param owner the window the chooser is shown over
     * @param startPath the file or folder to start at, or null for the user's home
     */
    public OnyxFileChooser(Component owner, String startPath) {
        this.owner = owner;
        chooser = new JFileChooser();
        if (startPath != null) {
            File start = new File(startPath);
            // A path that is not an existing folder, whether a file or a name not yet on disk, is
            // preselected as the file instead.
            if (start.isDirectory()) {
                chooser.setCurrentDirectory(start);
            } else {
                chooser.setSelectedFile(start);
            }
        }
    }

    public void setTitle(String title) {
        chooser.setDialogTitle(title);
    }

    public void addFilter(FileFilter filter) {
        chooser.addChoosableFileFilter(filter);
        // Adding a filter also makes it the active one, so the last filter added is selected when
        // the chooser opens.
        chooser.setFileFilter(filter);
    }

    /**
     * @param mode JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
     */
    public void setFileSelectionMode(int mode) {
        chooser.setFileSelectionMode(mode);
    }

    /**
     * @return true when the user chose a file
     */
    public boolean showOpenDialog() {
        // Cancelling, closing the window or an error all give false.
        return chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION;
    }

    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }
}
