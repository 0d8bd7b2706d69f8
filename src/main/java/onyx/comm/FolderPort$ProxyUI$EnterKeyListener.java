package onyx.comm;

/**
 * Enter in the path field gives the typed path to the port.
 */
class FolderPort$ProxyUI$EnterKeyListener extends PathFieldListener {

	FolderPort$ProxyUI$EnterKeyListener(FolderPort$ProxyUI ui, FolderPort port) {
		// port is the panel's own port. setPath also clears folderUri.
		super(ui.fname, port::setPath);
	}
}
