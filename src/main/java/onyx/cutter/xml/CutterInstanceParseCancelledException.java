package onyx.cutter.xml;

import org.xml.sax.SAXException;

/**
 * Stops reading a cutter list at an element that is not part of one; what was read is kept.
 */
public class CutterInstanceParseCancelledException extends SAXException {

	private static final long serialVersionUID = 1L;

	public CutterInstanceParseCancelledException() {
		// The parser catches this and returns the Cutter elements read before it.
		super("not a cutter list element");
	}
}
