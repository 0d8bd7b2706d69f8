/*
 * A SAX handler that reads a ZCC file and collects the settings of one material into a ZCCMedia.
 * Either parse method opens the file, turns off external entity resolution and lets the SAX parser
 * call startElement and endElement on this instance. startElement records the ZCC_cmd Version and
 * turns on useCurrentMedia when a MaterialInfos GUID equals materialGUID; while it is on, it
 * copies the MaterialSettings thickness and appends each Parameter to the media's linked list.
 * endElement turns each closing cut-path into an ICutPath, kept in paths with its layer name. Both
 * callbacks poll the worker, and a cancel, like any other failure, makes parse return null.
 */
package onyx.cutters.languages.zcc;

import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import onyx.core.cutfile.CutFile;
import onyx.core.cutfile.CutPath;
import onyx.cutfile.ICutPath;
import onyx.cutfile.exceptions.CutFileParseCancelledException;
import onyx.framework.activeobject.Worker;
import onyx.framework.localization.LanguageResourceKey;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

@LanguageResourceKey(value = "core/cutpath")
public class CutFileZCCParser extends DefaultHandler
{	
	/**
	 * The result object; it is filled during parsing and keeps its contents across calls on the
	 * same instance, so a second parse appends further parameters to the same list.
	 */
	ZCCMedia media = new ZCCMedia();
	
	/**
	 * The GUID that a MaterialInfos element must carry for its settings to be copied; only the
	 * four-argument parse sets it.
	 */
	String 		materialGUID;
	/**
	 * Stays true after a matching MaterialInfos until a later MaterialInfos with a different GUID
	 * turns it off.
	 */
	boolean		useCurrentMedia;
	
	CutFile cutFile = new CutFile();
	
	GeneralPath currentPath = null;
	String currentPathLayerName;
	boolean currentPathVisible; 
	boolean firstPoint = true;
		
	/**
	 * Records the layer name for each path collected in endElement.
	 */
	HashMap<ICutPath, String> pathNameMap = new HashMap<ICutPath, String>();
	
	boolean		bPShopStyle = false;
	
	LinkedList<ICutPath> paths = new LinkedList<ICutPath>();
	Map<String, String> layersettings = new HashMap<String, String>();
	
	/**
	 * Compared with currentPoint when a cut-path ends; when they are equal, the path is closed.
	 */
	Point startPoint;
	Point currentPoint;
	
	/**
	 * The Worker class allowing the parse to be cancelled.
	 */
	private Worker worker;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param _worker
	 */
	public CutFileZCCParser(Worker _worker)
	{
		worker = _worker;
	}
	
	// This is a function that should be called when a new file is opened.  It
	// will open the file and loop through every tag and parsing the data found.
	public ZCCMedia parse(String szFilename)
	{
		if( media == null )
		{
			media = new ZCCMedia();
		}
		
		bPShopStyle = true;
		
		File file;
		
		file = new File( szFilename );
		// A missing file gives an empty ZCCMedia rather than null, so callers can tell it apart
		// from a failed or cancelled parse.
		if( !file.exists( ) )
			return new ZCCMedia();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		try
		{
			// Do not resolve external entities
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			
			SAXParser saxParser = factory.newSAXParser();
			
			// Drives the startElement and endElement callbacks on this handler for every element
			// in the file.
			saxParser.parse( file, this );
			
			return media;
		}
		catch( CutFileParseCancelledException cfpce )
		{
			return null;
		}
		catch( Throwable t )
		{
			return null;
		}
	}
	
	// This is a function that should be called when a new file is opened.  It
	// will open the file and loop through every tag and parsing the data found.
	public ZCCMedia parse(String szFilename, String szMediaName, String szMediaThickness, String szMediaType)
	{
		// The only assignment of materialGUID; the one-argument parse reuses whatever an earlier
		// call on this instance stored, and with none it stays null, so no MaterialInfos matches.
		materialGUID = szMediaType;
		useCurrentMedia = false;
		
		if( media == null )
		{
			media = new ZCCMedia();
		}
		
		bPShopStyle = true;
		
		File file;
		
		file = new File( szFilename );
		if( !file.exists( ) )
			return new ZCCMedia();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		try
		{
			// Do not resolve external entities
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			
			SAXParser saxParser = factory.newSAXParser();
			
			saxParser.parse( file, this );
			
			return media;
		}
		catch( CutFileParseCancelledException cfpce )
		{
			return null;
		}
		catch( Throwable t )
		{
			return null;
		}
	}

	
	@SneakyThrows
	public void endElement(String namespaceURI, String sName, String qName) 
	{
		// Polled on every closing tag, so a cancel takes effect at the next element boundary.
		if( worker != null && worker.checkTerminate( ) )
		{
			throw new CutFileParseCancelledException( );
		}
		
		super.endElement(namespaceURI, sName, qName);
		// The local name is preferred; when the parser supplies an empty one, as it does without
		// namespace processing, the qualified name is used.
		String qName_ = ( sName.equals( "" ) ) ? qName : sName;
		
		if( qName_.equals("cut-path") )
		{
			if( startPoint != null && currentPoint != null )
			{
				// Closes the path when the last point equals the first; for example, a start of
				// (10,10) and a current point of (10,10) add a closing segment.
				if( startPoint.x == currentPoint.x && startPoint.y == currentPoint.y )
				{
					currentPath.closePath();
				}
			}
			
			ICutPath cp = CutPath.createPath( currentPath );
			cp.setVisible( currentPathVisible );
				
			pathNameMap.put( cp, currentPathLayerName );
			paths.add( cp );
		}

		return;
	}


	@SneakyThrows
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
	{
		if( worker != null && worker.checkTerminate( ) )
		{
			throw new CutFileParseCancelledException( );
		}

		
		super.startElement(namespaceURI, sName, qName, attrs);
		String qName_ = (sName.equals(""))?qName:sName;
		
		int valueIndex = -1;
		
		// A ZCC_cmd element without a Version attribute stores an empty string.
		if( qName_.equals("ZCC_cmd") )
		{
			if ( attrs != null )
			{
				valueIndex = attrs.getIndex("Version");
				media.Version = (valueIndex != -1)?attrs.getValue(valueIndex):"";
			}
		}
		else if ( qName_.equals("MaterialInfos") )
		{
			// Extract material attributes
			if ( attrs != null )
			{
				valueIndex = attrs.getIndex("GUID");
				// A missing GUID defaults to "...", which is then compared with materialGUID like
				// any other value.
				String szTemp = (valueIndex != -1)?attrs.getValue(valueIndex):"...";
				if( szTemp.equals( materialGUID ) )
				{
					useCurrentMedia = true;
					
					media.GUID = szTemp;
					
					valueIndex = attrs.getIndex("Description");
					media.Description = (valueIndex != -1)?attrs.getValue(valueIndex):"";
					
					valueIndex = attrs.getIndex("Type");
					media.Type = (valueIndex != -1)?attrs.getValue(valueIndex):"";
					
					valueIndex = attrs.getIndex("Name");
					media.Name = (valueIndex != -1)?attrs.getValue(valueIndex):"";
					
					// Returns right after copying the matching material's attributes.
					return;
				}
				else
				{
					// A non-matching MaterialInfos stops collection, so the MaterialSettings and
					// Parameter elements that follow it are ignored.
					useCurrentMedia = false;
				}
			}
		}
		else if(	(useCurrentMedia) &&
					( qName_.equals("MaterialSettings") )
				)
		{
			if ( attrs != null )
			{
				valueIndex = attrs.getIndex("Thickness");
				String szTemp = (valueIndex != -1)?attrs.getValue(valueIndex):"";
				media.Thickness = szTemp;
				
				return;
			}
		}
		else if(	( useCurrentMedia ) &&
					( qName_.equals("Parameter") )
				)
		{			
			// Append a new parameter to the end of the linked list
			if( media.parameter == null )
			{
				media.parameter = new SettingsParameter();
				media.currentParameter = media.parameter;
			}
			else
			{
				// The tail is found by walking from the head each time, so parameters keep their
				// document order.
				media.currentParameter = media.parameter;
				while(	( media.currentParameter.next != null ))
				{
					media.currentParameter = media.currentParameter.next;
				}
				media.currentParameter.next = new SettingsParameter();
				media.currentParameter = media.currentParameter.next;
			}
		
			if( useCurrentMedia )
			{
				// Each attribute missing from the Parameter element is stored as an empty string.
				valueIndex = attrs.getIndex("Id");
				String szTemp = (valueIndex != -1)?attrs.getValue(valueIndex):"";
				media.currentParameter.parameterID = szTemp;
				
				valueIndex = attrs.getIndex("TypeId");
				szTemp = (valueIndex != -1)?attrs.getValue(valueIndex):"";
				media.currentParameter.TypeID = szTemp;
			
				valueIndex = attrs.getIndex("LinkedTo");
				szTemp = (valueIndex != -1)?attrs.getValue(valueIndex):"";
				media.currentParameter.LinkedTo = szTemp;
			
				valueIndex = attrs.getIndex("Value");
				szTemp = (valueIndex != -1)?attrs.getValue(valueIndex):"";
				media.currentParameter.Value = szTemp;
			}
		}
	}
}
