package onyx.comm;

/**
 * Gives every edit of the path field to the port.
 */
class FilePort$ProxyUI$LabelListener extends PathFieldListener {

	FilePort$ProxyUI$LabelListener(FilePort$ProxyUI ui) {
		// Each edit calls setPath, which replaces the file and clears fileUri.
		super(ui.fname, ui.filePort::setPath);
	}
}
