package onyx.comm;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The output file's chooser filter: any file, and folders to browse through.
 */
class FilePort$ProxyUI$BrowseAction$AllFilesFilter extends FileFilter {

	final FilePort$ProxyUI$BrowseAction action;

	FilePort$ProxyUI$BrowseAction$AllFilesFilter(FilePort$ProxyUI$BrowseAction action) {
		this.action = action;
	}

	/**
	 * Accepts everything, so the chooser hides no file or folder.
	 */
	public boolean accept(File f) {
		return true;
	}

	public String getDescription() {
		return FilePort.getString("all_files");
	}
}
