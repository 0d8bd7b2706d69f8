package onyx.comm;

/**
 * Gives every edit of the path field to the port.
 */
class FolderPort$ProxyUI$LabelListener extends PathFieldListener {

	FolderPort$ProxyUI$LabelListener(FolderPort$ProxyUI ui) {
		// Each edit calls setPath, which replaces the folder and clears folderUri.
		super(ui.fname, ui.port::setPath);
	}
}
