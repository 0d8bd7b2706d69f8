package onyx.comm;

/**
 * Enter in the path field gives the typed path to the port.
 */
class FolderPort$ProxyUI$1 extends PathFieldListener {

	FolderPort$ProxyUI$1(FolderPort$ProxyUI ui, FolderPort port) {
		super(ui.fname, port::setPath);
	}
}
