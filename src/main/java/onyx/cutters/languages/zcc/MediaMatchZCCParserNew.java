package onyx.cutters.languages.zcc;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import onyx.cutfile.exceptions.CutFileParseCancelledException;
import onyx.framework.activeobject.Worker;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that reads the ZCCmatch.xml table MediaMatchZCCUtils writes: each Printer,
 * Mediagroup and Media element (Name, and Match for a media) is appended to the list of the
 * element around it, in file order.
 */
public class MediaMatchZCCParserNew extends DefaultHandler
{
	/**
	 * This is replaced at the start of every parse, so one handler can parse several files one
	 * after another.
	 */
	private ZCCMediaMatch match;
	
	/**
	 * The Worker class allowing the parse to be cancelled.
	 */
	private Worker worker;
	
	/**
	 * A null worker means the parse cannot be cancelled.
	 */
	public MediaMatchZCCParserNew(Worker _worker)
	{
		worker = _worker;
	}
	
	/**
	 * @return the table, or null when the file is missing or not a table, or the parse was cancelled
	 */
	public ZCCMediaMatch parse(String szFilename)
	{
		match = new ZCCMediaMatch();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			// Do not resolve external entities
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			// Errors thrown by startElement, including cancellation, end up in the catch below.
			factory.newSAXParser().parse( new File( szFilename ), this );
			return match;
		}
		catch( Throwable t )
		{
			// A missing file, malformed XML or a cancellation all give null, and any partly built
			// table is discarded.
			return null;
		}
	}
	
	/**
	 * This lets the cancellation exception leave startElement even though no throws clause is
	 * declared.
	 */
	@SneakyThrows
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
	{
		if( worker != null && worker.checkTerminate( ) )
		{
			throw new CutFileParseCancelledException( );
		}
		
		// Each element is appended to the tail of its list, which its current pointer marks.
		if( qName.equals("Printer") )
		{
			ZCCPrinterInfo printer = new ZCCPrinterInfo();
			printer.printerName = attrs.getValue("Name");
			// The first printer becomes the head of the list, and each later one is linked after
			// currentPrinter.
			match.currentPrinter = ( match.printer == null ) ? ( match.printer = printer ) : ( match.currentPrinter.next = printer );
		}
		else if( qName.equals("Mediagroup") )
		{
			// A Mediagroup that appears before any Printer leaves printer null. The dereference
			// below then throws, and parse returns null.
			ZCCPrinterInfo printer = match.currentPrinter;
			ZCCMediaGroupInfo mediaGroup = new ZCCMediaGroupInfo();
			mediaGroup.mediaGroupName = attrs.getValue("Name");
			printer.currentMediaGroup = ( printer.MediaGroup == null ) ? ( printer.MediaGroup = mediaGroup ) : ( printer.currentMediaGroup.next = mediaGroup );
		}
		else if( qName.equals("Media") )
		{
			// A Media element outside a Mediagroup throws in the same way.
			ZCCMediaGroupInfo mediaGroup = match.currentPrinter.currentMediaGroup;
			ZCCMediaInfo media = new ZCCMediaInfo();
			media.mediaName = attrs.getValue("Name");
			// An absent Match attribute leaves ZCCModeName null.
			media.ZCCModeName = attrs.getValue("Match");
			mediaGroup.currentMedia = ( mediaGroup.Media == null ) ? ( mediaGroup.Media = media ) : ( mediaGroup.currentMedia.next = media );
		}
	}
}
