package onyx.comm;

/**
 * Enter in the path field gives the typed path to the port.
 */
class FilePort$ProxyUI$1 extends PathFieldListener {

	FilePort$ProxyUI$1(FilePort$ProxyUI ui, FilePort port) {
		super(ui.fname, port::setPath);
	}
}
