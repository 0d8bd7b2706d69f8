/*
 * Reads Method elements from an XML string and appends each one as a MethodInfo node, with its
 * name from Type and its color from Color, to the end of a ZCCMedia's method list. parse does this
 * with a DOM parser. The SAX callbacks hold the same append logic and check the worker at each
 * element, so a termination request can stop a SAX parse midway. parse returns null on any
 * failure. The media may then already hold methods appended before the error.
 */
package onyx.cutters.languages.zcc;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import onyx.cutfile.ICutPath;
import onyx.cutfile.exceptions.CutFileParseCancelledException;
import onyx.framework.activeobject.Worker;
import onyx.framework.localization.LanguageResourceKey;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

@LanguageResourceKey("core/cutpath")
public class ZCCMaterialMethodParser extends DefaultHandler{
	
	private Worker	worker;
	ZCCMedia media = null;
	String materialGUID;
	boolean useCurrentMedia;
	boolean rv = false;
	HashMap<ICutPath,String> pathNameMap;
	/**
	 * Only the media and the worker are kept; the XML is read by parse or through the SAX
	 * callbacks.
	 */
	public ZCCMaterialMethodParser(String methodRequestResponse, ZCCMedia mediaIn, Worker worker) {
		media = mediaIn;
		this.worker = worker;
	}
	
	/**
	 * methodRequestResponse must not be null, since isEmpty is called outside any try. An empty
	 * string returns mediaIn unchanged, even when it is null.
	 */
	public ZCCMedia parse(String methodRequestResponse, ZCCMedia mediaIn)
	{
		if(methodRequestResponse.isEmpty())
			return mediaIn;
		media = mediaIn;
		if(media == null)
			media = new ZCCMedia();
		// Create a builder factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Keep external entities out of the parsed content
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Create the builder and parse the file
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource theInputSource;
			try {
				theInputSource = new InputSource();
				theInputSource.setCharacterStream(new StringReader(methodRequestResponse));
				Document doc =  builder.parse(theInputSource);
				NodeList nodes = doc.getElementsByTagName("Method");
				int length = nodes.getLength();
				// getElementsByTagName finds Method elements at any depth, in document order.
				for (int i = 0; i < length; i++) {
					org.w3c.dom.Node node = nodes.item(i);
					NamedNodeMap attrs = node.getAttributes();
					// A Method without its Type or Color is left out before anything is appended.
					if(attrs.getNamedItem("Type") == null || attrs.getNamedItem("Color") == null)
						continue;
					if(media.methodInfo == null) 
						{
						media.methodInfo = new MethodInfo();
						media.currentMethod = media.methodInfo;
						} 
					else 
					{
						// Walks from the head to the last node, since currentMethod may not point
						// at the tail. A list of two methods gets the new one after the second.
						media.currentMethod = media.methodInfo;
						while(media.currentMethod.next != null)
							media.currentMethod = media.currentMethod.next;
						media.currentMethod.next = new MethodInfo();
						media.currentMethod = media.currentMethod.next;
					}			

					media.currentMethod.methodName = attrs.getNamedItem("Type").getNodeValue();
					media.currentMethod.methodColor = attrs.getNamedItem("Color").getNodeValue();
				}// for

			}catch (CutFileParseCancelledException e) {
				return null;
			} catch (Throwable e) {
				return null;
			}
		} catch (Throwable e) {
			return null;
		}
		return media;
	}// parse

	@Override
	public void endElement(String namespaceURI, String localName, String qName)	{
		try {
			// The termination check runs before each element is handled. The exception reaches the
			// caller of the SAX parse through rethrow, without being wrapped.
			if(this.worker != null && this.worker.checkTerminate())
				throw new CutFileParseCancelledException();
			
			super.endElement(namespaceURI, localName, qName);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		try {
			if(this.worker != null && this.worker.checkTerminate())
				throw new CutFileParseCancelledException();
			
			super.startElement(uri, localName, qName, attributes);
			String element = "";
			// localName is filled when the parser is namespace-aware; otherwise the qualified name
			// is used.
			if(localName.equals(""))
				element = qName;
			else
				element = localName;
			if(element.equals("Method"))
			{		
				if(media.methodInfo == null) 
				{
					media.methodInfo = new MethodInfo();
					media.currentMethod = media.methodInfo;
				} 
				else 
				{
					media.currentMethod = media.methodInfo;
					while(media.currentMethod.next != null)
						media.currentMethod = media.currentMethod.next;
					media.currentMethod.next = new MethodInfo();
					media.currentMethod = media.currentMethod.next;
				}

				String  currentValue;
				int	indx = 0;
				
				indx = attributes.getIndex("Type");
				// A missing attribute yields "" here, whereas parse skips such a Method entirely.
				currentValue = indx == -1 ? "" : attributes.getValue(indx);
				media.currentMethod.methodName = currentValue;

				indx = attributes.getIndex("Color");
				currentValue = indx == -1 ? "" : attributes.getValue(indx);
				media.currentMethod.methodColor = currentValue;


			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}// startElement

	// Rethrows checked exceptions from the SAX callbacks unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
