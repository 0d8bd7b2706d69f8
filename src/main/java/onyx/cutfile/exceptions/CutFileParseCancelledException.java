package onyx.cutfile.exceptions;

import org.xml.sax.SAXException;

/**
 * Thrown from a cut file parser's SAX callbacks when its Worker asks it to stop; the parser
 * catches it and returns null.
 */
public class CutFileParseCancelledException extends SAXException
{
	private static final long serialVersionUID = 1L;

	public CutFileParseCancelledException()
	{
		// A fixed message marks a cancel rather than a parse error.
		super("parse cancelled");
	}
}
