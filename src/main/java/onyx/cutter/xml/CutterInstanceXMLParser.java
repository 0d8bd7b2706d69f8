/*
 * Reads a cutter list XML file with SAX and turns each qualifying Cutter element into a
 * CutterInstance. The parse methods reset a shared list field that startElement fills as the
 * parser fires events, so one parser object should run one parse at a time. The result is null
 * when the file is absent or unreadable. An unexpected element stops the parse but still returns
 * the entries gathered before it.
 */
package onyx.cutter.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import onyx.framework.utils.ErrorLog;

public class CutterInstanceXMLParser extends DefaultHandler {

	private LinkedList<CutterInstance> cutterInstances;

	public LinkedList<CutterInstance> parse(String file) {
		return parse(new File(file));
	}

	public LinkedList<CutterInstance> parse(File file) {

		return parse(file, 0);
	}

	private LinkedList<CutterInstance> parse(File file, int numTries) {

		// The list is reset before the existence check, so a failed call still clears results from
		// any earlier parse.
		cutterInstances = new LinkedList<CutterInstance>();
		// An absent file returns null at once with no retries. Retries happen only when the file
		// exists here but opening it later throws FileNotFoundException.
		if (!file.exists()) {
			return null;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// Turns off external entity resolution. A parser that rejects either feature is
				// used with its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features
			}
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(file, this);
		} catch (CutterInstanceParseCancelledException cpce) {
			System.gc();
		} catch (Throwable t) {
			// Only a missing file is retried, up to three more times with a one second wait each,
			// so about three seconds at most before giving up. Any other error is logged and
			// returns null at once.
			if (t instanceof FileNotFoundException && numTries < 3) {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				return parse(file, ++numTries);
			}
			ErrorLog.getInstance().logError("cannot read " + file + ": " + t);
			return null;
		}
		return cutterInstances;
	}

	private void populateManually(File icutCutterFile) {
		File parent = icutCutterFile.getParentFile();

		if (parent == null) {
			return;
		}
		int end = parent.getAbsolutePath().lastIndexOf(File.separator);
		String dir = parent.getAbsolutePath().substring(0, end);
		File directory = new File(dir);

		directory.list();
	}

	// ===========================================================
	// SAX ContentHandler methods
	// ===========================================================

	@Override
	public void startElement(String namespaceURI, String lName, String qName,
			Attributes attrs) throws SAXException {
		// A fresh instance is made for every element but kept only for a qualifying Cutter
		// element.
		CutterInstance theInstance = new CutterInstance();
		super.startElement(namespaceURI, lName, qName, attrs);
		String eName = lName;

		if ("".equals(eName))
			eName = qName;

		if (eName.equals("Cutter_List")) {
			// nothing to do for the list element
		} else if (eName.equals("Cutter")) {
			// A Cutter element with fewer than six attributes is skipped silently. Any of the four
			// read attributes that is absent becomes "".
			if (attrs != null && attrs.getLength() >= 6) {
				int index = attrs.getIndex("Name");
				theInstance.deviceName = (index != -1) ? attrs.getValue(index)
						: "";
				index = attrs.getIndex("Enabled");
				String enabled = (index != -1) ? attrs.getValue(index) : "";
				// Only the exact text "1" enables the cutter. Values such as "true" or " 1" give
				// false.
				theInstance.enabled = enabled.contentEquals("1");
				index = attrs.getIndex("DLL_Name");
				theInstance.deviceDLL = (index != -1) ? attrs.getValue(index)
						: "";
				index = attrs.getIndex("Settings_Name");
				theInstance.setDeviceInstance((index != -1) ? attrs.getValue(index)
						: "");
				
				cutterInstances.add(theInstance);
			}
		} else {
			// we've encountered an element we don't understand
			throw new CutterInstanceParseCancelledException();
		}
	}

	public static void main(String[] args) {
	}
}
