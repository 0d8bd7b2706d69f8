package onyx.comm;

/**
 * Enter in the path field gives the typed path to the port.
 */
class FilePort$ProxyUI$EnterKeyListener extends PathFieldListener {

	FilePort$ProxyUI$EnterKeyListener(FilePort$ProxyUI ui, FilePort port) {
		// port is the panel's own filePort. setPath also clears fileUri.
		super(ui.fname, port::setPath);
	}
}
