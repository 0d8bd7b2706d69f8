package onyx.cutters.languages.zcc;

import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import onyx.comm.IPort;
import onyx.comm.PortType;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;
import onyx.cutter.ICutOption;
import onyx.cutter.ICutRegMark;
import onyx.framework.activeobject.Worker;
import onyx.framework.utils.ByteString;
import onyx.framework.utils.ErrorLog;

public class CutFileZCCUtils
{	
	// ========================================================================
	// Class 
	// ========================================================================	
	// constants.
	private static final int MAX_BUFFER_SIZE = 2048;
	private static final String ROOT_DATA_STORE = ( System.getProperty("user.dir") + File.separator +
		".." + File.separator + "Settings" );
	private static final String APP_DATA_STORE = "CutServerAppData";
	
	private static ZCCMediaMatch match = null;
	private static MediaMatchZCCUtils MediaMatch = new MediaMatchZCCUtils();
	
	// ========================================================================
	// Public Methods 
	// ========================================================================
	static public boolean writeZCC(ICutFile cutFile, IPort port, int cuttingQuality, int cutType, double scale, double cutWidth)
	{
		String mediaName = "";
		
		// Response to the method request, only filled for TCP/IP ports
		String methodRequestResponse = "";
		// 1 for tcpip, 0 otherwise.
		int tcpip = (port.type() == PortType.TCPIP) ? 1 : 0;
		
		byte[] endStream = new byte[]{-1};
		
		DecimalFormat formatter = new DecimalFormat("#.###");
		
		try
		{	
			String typeOfPrint;
			
			switch ( cuttingQuality )
			{
				case 0:
					typeOfPrint = "speed";
					break;
					
				case 1:
					typeOfPrint = "standard";
					break;
					
				case 2:
					typeOfPrint = "quality";
					break;
					
				default:
					typeOfPrint = "standard";
					break;
			}
			
			cutFile.getPrinterName();
			int pos = (mediaName = cutFile.getMediaName()).indexOf('[');
			if ( pos >= 0 )
			{
				// Cuts one character before the bracket as well, which assumes a separator
				// (usually a space) right before '['. A name starting with '[' becomes empty.
				mediaName = mediaName.substring(0, Math.max(pos - 1, 0));
			}
			
			// The media match table names the ZCC material of the media, unless a MatchName
			// option names one.
			match = MediaMatch.readMediaMatch();
			
			String settingsStore = ROOT_DATA_STORE + File.separator + APP_DATA_STORE;
			String mediaPath = "";
			String materialInfoName = getZCCMatchName(mediaName);
			String materialInfoDescription = "";
			String materialInfoGuid = "";
			String zccCommands = "";
						
			// Get additional parameters
			Collection<ICutOption> options = cutFile.getCutOptions();
			Iterator<ICutOption> it = options.iterator();
			while ( it.hasNext() )
			{
				ICutOption option = it.next();
				if ( option.getOptionName().equals("MaterialsPath") )
				{
					mediaPath = option.getOptionValue();
				}
				else if ( option.getOptionName().equals("MatchName") )
				{
					materialInfoName = option.getOptionValue();
				}
				else if ( option.getOptionName().equals("MatchDescription") )
				{
					materialInfoDescription = option.getOptionValue();
				}
				else if ( option.getOptionName().equals("MatchGUID") )
				{
					materialInfoGuid = option.getOptionValue();
				}
			}
			
			// For ethernet ports, send a method request through the port
			// and read the answer.
			if ( port.type() == PortType.TCPIP )
			{
				ByteString response;
				String responseContents;
				
				zccCommands = zccCommands + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
				zccCommands = zccCommands + "<ZCC_cmd CommandID=\"methodrequest\" MessageID=\"1825\" Version=\"1021\" >\n";
				zccCommands = zccCommands + " <MaterialInfos Name=\"" + sanitizeXMLString(materialInfoName) + "\" Description=\"" + sanitizeXMLString(materialInfoDescription) + "\" GUID=\"" + sanitizeXMLString(materialInfoGuid) + "\"/>\n";
				zccCommands = zccCommands + "</ZCC_cmd>\n";
				
				// Write method request.
				port.write(zccCommands.getBytes("UTF-8"));
				// Write end of transmission character.
				port.write(endStream);
				// Give the cutter time to answer.
				TimeUnit.SECONDS.sleep(1);
				response = new ByteString(port.read());
				responseContents = new String(response.getBytes(), "UTF-16");
				if ( responseContents.isEmpty() )
				{
					TimeUnit.SECONDS.sleep(1);
					response = new ByteString(port.read());
					responseContents = new String( response.getBytes(), "UTF-16");
				}
				
				// Need to remove endStream from response before being passed on! A silent cutter
				// leaves the response empty.
				methodRequestResponse = responseContents.isEmpty() ? "" : responseContents.substring(0, responseContents.length() - 1);
			}
			
			///------Create the media class -----------------------------------------
			ZCCMedia media = readZCC(mediaPath, methodRequestResponse, materialInfoName, materialInfoDescription, materialInfoGuid, null);
			
			// A material file or answer that cannot be parsed gives no media at all.
			if( media == null || media.GUID == null )
			{
				// The undefined material is kept in the settings store, beside the match table.
				String undefinedPath = settingsStore + File.separator + "{undefined}.xml";
				media = readZCC(undefinedPath, null);
			}
			
			// Fallback when neither the material lookup nor the undefined file produced a GUID.
			// Each new MethodInfo is pushed onto the head of the list, so the list ends up in
			// reverse order: Draw first, Route last.
			if( media.GUID == null )
			{
				media.Type = "unknown";
				media.GUID = "{559f334a-9147-4734-8f0e-67bded3d0bc9}";
				media.Description = "";
				media.Name = "{undefined}";
				media.Thickness = "";
				media.Version = "1021";
				
				MethodInfo route = new MethodInfo();
				route.methodName = "Route";
				route.methodColor = "00007f";
				route.used = true;
				route.next = null;
				media.methodInfo = route;
					
				MethodInfo thruCut = new MethodInfo();
				thruCut.methodName = "Thru-cut";
				thruCut.methodColor = "0000ff";
				thruCut.used = true;
				thruCut.next = media.methodInfo;
				media.methodInfo = thruCut;
				
				MethodInfo bevelCut = new MethodInfo();
				bevelCut.methodName = "Bevel-cut";
				bevelCut.methodColor = "005500";
				bevelCut.used = true;
				bevelCut.next = media.methodInfo;
				media.methodInfo = bevelCut;
				
				MethodInfo vCut = new MethodInfo();
				vCut.methodName = "V-cut";
				vCut.methodColor = "6c6c00";
				vCut.used = true;
				vCut.next = media.methodInfo;
				media.methodInfo = vCut;
				
				MethodInfo engrave = new MethodInfo();
				engrave.methodName = "Engrave";
				engrave.methodColor = "d7d700";
				engrave.used = true;
				engrave.next = media.methodInfo;
				media.methodInfo = engrave;
				
				MethodInfo drill = new MethodInfo();
				drill.methodName = "Drill";
				drill.methodColor = "00557f";
				drill.used = true;
				drill.next = media.methodInfo;
				media.methodInfo = drill;
				
				MethodInfo punch = new MethodInfo();
				punch.methodName = "Punch";
				punch.methodColor = "55aaff";
				punch.used = true;
				punch.next = media.methodInfo;
				media.methodInfo = punch;
				
				MethodInfo kissCut = new MethodInfo();
				kissCut.methodName = "Kiss-cut";
				kissCut.methodColor = "ff0000";
				kissCut.used = true;
				kissCut.next = media.methodInfo;
				media.methodInfo = kissCut;
				
				MethodInfo crease = new MethodInfo();
				crease.methodName = "Crease";
				crease.methodColor = "00aa00";
				crease.used = true;
				crease.next = media.methodInfo;
				media.methodInfo = crease;
				
				MethodInfo draw = new MethodInfo();
				draw.methodName = "Draw";
				draw.methodColor = "ffaa00";
				draw.used = true;
				draw.next = media.methodInfo;
				media.methodInfo = draw;
				// Only this final block sets currentMethod; the layer loop resets it before use.
				media.currentMethod = draw;
			}
			
			// Get time and date for timestamps.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	        Date date = new Date();

	        Random random = new Random();

			ByteString fileString = new ByteString(MAX_BUFFER_SIZE);
			
			// Add the XML header and job description settings.
			fileString.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			fileString.add("<ZCC_cmd xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
			fileString.add("xmlns:zcc=\"www.zund.com/ZCC\" ");
			// MessageID is random in 0..9999, so two jobs can share an ID.
			fileString.add("CommandID=\"jobdescription\" MessageID=\"" + random.nextInt(10000) + "\" ");
			fileString.add("Version=\"" + media.Version + "\">\n");
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			String s = fileString.toString();
			// Every chunk goes through replace(',', '.'), which turns every comma in the chunk
			// into a period, not only decimal commas. A comma in a job, material or parameter name
			// is therefore changed too.
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// <Job>
			// Remove the .xml extension
			String xmlFileName = cutFile.getJobName() + "_" + cutFile.getFileName();
			// Strips from the last ".xml" onward, including any text after it: "job_a.xml.bak"
			// becomes "job_a".
			int p = xmlFileName.lastIndexOf(".xml");
			if ( p >= 0 )
			{
				xmlFileName = xmlFileName.substring(0, p);	
			}
			
			fileString.add(" <Job Name=\"" + sanitizeXMLString(xmlFileName) + "\" >\n");
	        
			// <Meta>
			// Meta data
			fileString.add("  <Meta>\n");
			fileString.add("   <Description>Onyx cut job</Description>\n");
			fileString.add("   <Priority>High</Priority>\n");
			fileString.add("   <Creation Name=\"PrintRoom\" Date=\"" +
						   dateFormat.format(date) + "T" + timeFormat.format(date)+
						   "\" Version=\"" + media.Version + "\"/>\n"); 
			fileString.add("   <OrderID>UserDefined</OrderID>\n");
			fileString.add("  </Meta>\n");
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// Material definition based on the Zund media definition
			String materialDescription = "";
			
			if ( media.Description != null )
			{
				materialDescription = sanitizeXMLString(media.Description);
			}
			
			String materialName = "";
			// The guard tests Description, not Name; a null Name with a non-null Description
			// writes "null".
			if ( media.Description != null )
			{
				materialName = sanitizeXMLString(media.Name);
			}
				
			// Material and its settings.
			fileString.add("  <Material GUID=" +  "\""+ media.GUID + "\""+ " Description=" + "\""+ materialDescription + "\"" +" Name=" + "\""+  materialName + "\"" + ">\n");
			fileString.add("   <MaterialSettings Thickness=\"" + media.Thickness + "\">\n");
			
			if ( media.parameter != null )
			{
				media.currentParameter = media.parameter;
				while ( media.currentParameter != null )
				{
					fileString.add("    <Parameter Id=\"" + media.currentParameter.parameterID + "\"");
					fileString.add(" TypeId=\"" + media.currentParameter.TypeID + "\" ");
					fileString.add("Value=\"" + media.currentParameter.Value + "\"/>\n");
					
					media.currentParameter = media.currentParameter.next;
				}
			}
			
			fileString.add("  </MaterialSettings>\n");
			fileString.add("  </Material>\n");
				
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			/***************************************************************************************
			 * New Geometry, including reg marks
			 ***************************************************************************************/
			fileString.add("  <Geometry>\n");
			Collection<ICutRegMark> marks = cutFile.getRegistrationMarks();
			Iterator<ICutRegMark> markIterator = marks.iterator();
			while ( markIterator.hasNext() )
			{
				// Add registration markers here
				ICutRegMark mark = markIterator.next();
				// Scale and rotate the registration marks
				fileString.add(getIndentString(0));

				double xVal = mark.getX();
				double yVal = mark.getY();
				// The axes are swapped: the output X comes from the mark's Y times scale, and the
				// output Y from its X times cutWidth, each divided by 100. Example: y = 500 with
				// scale 2 gives X = 10; x = 300 with cutWidth 1 gives Y = 3. DecimalFormat "#.###"
				// keeps at most three decimals and may use the locale's decimal comma, which the
				// replace calls turn back into a period.
				fileString.add("   <Point X=\"" + formatter.format(((yVal) * scale) / 100) + "\" Y=\"" + formatter.format((xVal * cutWidth) / 100) + "\">\n");
				fileString.add("    <Method Type=\"Register\"/>\n");
				fileString.add("   </Point>\n");
			}
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// Append all layers, outlines (paths within layers)
			// Set when a layer name matches none of the media's methods
			boolean missingMethod = false;
			
			// Clears every used flag once per job, before the layers, so each method an outline
			// matches stays marked and is listed under Methods.
			media.currentMethod = media.methodInfo;
			while (media.currentMethod != null)
			{
				media.currentMethod.used = false;
				media.currentMethod = media.currentMethod.next;
			}
			
			Collection<ICutLayer> layers = cutFile.getLayers();
			
			Iterator<ICutLayer> layerIterator = layers.iterator();
			while ( layerIterator.hasNext() )
			{
				ICutLayer layer = layerIterator.next();
				
				String layerName = layer.getName();
				String layerCutType = "";
				
				// Flushes whatever is left from the previous layer's last outline before this
				// layer starts.
				s = fileString.toString();
				port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
				fileString.clear();
				
				Collection<ICutPath> paths = layer.getPaths();
				Iterator<ICutPath> pathIterator = paths.iterator();
		        
				// For each path in this layer.
				while( pathIterator.hasNext() )
				{
		     		// Write outline to XML.
		    		fileString.add("   <Outline>\n");
		    		// Add moveTo, lineTo, cubicTo, and close methods.
		    		
		    		Point previousEndPoint = new Point();
		    		Collection<IPathSegment> segments = pathIterator.next().getPathSegments();
		    		Iterator<IPathSegment> segmentIterator = segments.iterator();
		    		
		    		while ( segmentIterator.hasNext() )
		    		{	    			
		    			IPathSegment segment = segmentIterator.next();
		    			
		    			switch ( segment.getSegmentType() )
		    			{
							// Append moveTo, lineTo, cubicTo, close methods
							case MOVE_TO:
								fileString.add("    <MoveTo X=\"" + formatter.format((((segment.getEndPoint().getY() * scale) / 100) + 0)) + "\" Y=\"" + formatter.format((((segment.getEndPoint().getX() * cutWidth) / 100) + 0)) + "\"/>\n");
								previousEndPoint = segment.getEndPoint();
								break;
								
							case LINE_TO:
								fileString.add("    <LineTo X=\"" +  formatter.format((((segment.getEndPoint().getY() * scale) / 100) + 0)) + "\" Y=\"" + formatter.format((((segment.getEndPoint().getX() * cutWidth) / 100) + 0)) + "\"/>\n");
								break;
								
							case CUBIC_TO:
								Point startPoint = segment.getStartPoint();
								Point endPoint = segment.getEndPoint();
								Point controlPointOne = segment.getFirstControlPoint();
								Point controlPointTwo = segment.getSecondControlPoint();
								
								// Every cubic starts with its own MoveTo to its start point, so it
								// stands alone rather than joining the previous segment.
								fileString.add("    <MoveTo X=\"" + formatter.format(((startPoint.getY() * scale) / 100)) + "\" Y=\"" + formatter.format(((startPoint.getX() * cutWidth) / 100)) + "\"/>\n");
								
								fileString.add("    <BezierTo X1=\"" + formatter.format(((controlPointOne.getY() * scale) / 100)) + "\" Y1=\"" + formatter.format(((controlPointOne.getX() * cutWidth) / 100)) + "\" ");
								fileString.add("X2=\"" + formatter.format(((controlPointTwo.getY() * scale) / 100)) + "\" Y2=\"" + formatter.format(((controlPointTwo.getX() * cutWidth) / 100)) + "\" ");
								fileString.add("X3=\"" + formatter.format(((endPoint.getY() * scale) / 100)) + "\" Y3=\"" + formatter.format(((endPoint.getX() * cutWidth) / 100)) + "\"/>\n");
								break;
								
							case CLOSE:
								fileString.add("    <Point X=\"" + formatter.format(((previousEndPoint.getY() * scale) / 100)) + "\" Y=\"" + formatter.format(((previousEndPoint.getX() * cutWidth) / 100)) + "\"/>\n");
							    break;
		    			}
		    			
		    			// Each segment is written as soon as it is built, so the buffer holds at
		    			// most one segment's text.
		    			s = fileString.toString();
		    			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
		    			fileString.clear();
		    		}
		    		
		            // Pick the cut method from the layer name.
	                if ( media.methodInfo != null )
	                {
	                	media.currentMethod = media.methodInfo;
                        while (media.currentMethod != null)
                        {
		                    // Matching is a case-insensitive substring test and the first method
		                    // in list order wins. With the fallback list that order is Draw,
		                    // Crease, Kiss-cut, Punch, Drill, Engrave, V-cut, Bevel-cut, Thru-cut,
		                    // Route.
		                    if ( layerName.toLowerCase().contains(media.currentMethod.methodName.toLowerCase()))
		                    {
		                        layerCutType = media.currentMethod.methodName;
		                        
		                        // Mark the method so it is listed under Methods
		                        media.currentMethod.used = true;
		                        break;
		                    }
		                    else if (layerName.contains("Register"))
		                    {
		                        layerCutType = "Register";
		                        break;
		                    }
		                    else
		                    {
		                        missingMethod = true;    
	                            layerCutType = "{none}";
	                            // cutType 1 falls back to Thru-cut, 2 to Kiss-cut, and any other
	                            // value leaves "{none}".
	                            if (cutType == 1)
	                            {
	                                layerCutType = "Thru-cut";
	                            }
	                            else if (cutType == 2)
	                            {
	                                layerCutType = "Kiss-cut";
	                            }
		                    }
		                    
		                    media.currentMethod = media.currentMethod.next;
		                }
	                }
	                else
	                {
	                    layerCutType = "Null";
	                }

		            fileString.add("    <Method Type=\"" + layerCutType + "\"/>\n");
		            
		            // Finish with an outline.
		            fileString.add("   </Outline>\n");
				}
				// End of outlines.
			}
			// End of layers.
			
			// Append information for Methods associated with the layer names
			fileString.add("  </Geometry>\n");
			
			fileString.add("  <Methods>\n");
			fileString.add("   <Method RegistrationType=\"bestFit\" Type=\"Register\" Color=\"000000\"/>\n");
			
		    if ( media.methodInfo != null )
		    {
				media.currentMethod = media.methodInfo;
				while ( media.currentMethod != null )
				{
					// Thru-cut or Kiss-cut is also listed when a layer fell back to it, so the
					// Method Type used in Geometry has a matching definition under Methods.
					if ( media.currentMethod.used 					 ||
						(media.currentMethod.methodName.matches("Thru-cut") && (cutType == 1) && missingMethod  ) ||
						(media.currentMethod.methodName.matches("Kiss-cut") && (cutType == 2) && missingMethod  ) )
					{
						fileString.add("   <Method Type=\"" + media.currentMethod.methodName + "\" Color=\"" + media.currentMethod.methodColor + "\" CuttingMode=\"" + typeOfPrint + "\"/>\n");
					}
					
					media.currentMethod = media.currentMethod.next;
				}
			}
			
			fileString.add("  </Methods>\n");
	        
	        fileString.add(" <Copies>\n");
	        fileString.add("  <NCopies>1</NCopies>\n");
	       	fileString.add("  <NRepetitionX>1</NRepetitionX>\n");
	        fileString.add("  <NRepetitionY>1</NRepetitionY>\n");
			fileString.add("  <MinDistanceX>0</MinDistanceX>\n");
			fileString.add("  <MinDistanceY>0</MinDistanceY>\n");
			fileString.add("  <PageDistance>0</PageDistance>\n");
			fileString.add(" </Copies>\n"); 
			fileString.add(" <Orientation>1</Orientation>\n");
		
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			fileString.add(" </Job>\n");
			fileString.add("</ZCC_cmd>\n");
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			if ( tcpip == 1 )
			{
			    port.write(endStream);
			}
			
			fileString.clear();
			
			port.close();
			
			return true;
		}
		catch ( FileNotFoundException e )
		{
			ErrorLog.getInstance().logError(CutFileZCCUtils.class + ": Could not find the file specified.");
		}
		catch ( UnsupportedEncodingException e )
		{
			ErrorLog.getInstance().logError(CutFileZCCUtils.class + ": Unsupported Encoding Error.");
		}
		catch ( IOException e )
		{
			ErrorLog.getInstance().logError(CutFileZCCUtils.class + ": I/O Error.");
		}
		catch ( InterruptedException e )
		{
			// Pass the interruption on unchanged
			throw rethrow(e);
		}
		finally
		{
			// The port is closed on every way out; closing it again does nothing.
			try { port.close(); } catch ( IOException e ) {}
		}
		
		return false;		
	}

	// ========================================================================
	// Private Methods 
	// ========================================================================	
	/**
	 * 
	 * Create an indent string for a specified indent level 
	 * 
	 * @param tabs
	 * @return String
	 */
	private static String getIndentString(int tabs)
	{
		// A tab count of zero or less gives an empty string, and every caller here passes 0.
		StringBuffer indent = new StringBuffer("");
		
		for(int i=0; i<tabs; i++)
		{
			indent.append('\t');
		}
		
		return indent.toString();
	}

	// ========================================================================
	// Creators
	// ========================================================================	
	public static ZCCMedia readZCC(String path, Worker worker)
	{
		return new CutFileZCCParser(worker).parse(path);
	}
	
	public static ZCCMedia readZCC(String path, String methodRequestResponse, String materialInfoName, String materialInfoDescription, String materialInfoGuid, Worker worker)
	{
		// The material file is parsed first; the method request response then adds or overrides
		// methods on that same media object.
		ZCCMedia media = new CutFileZCCParser(worker).parse(path, materialInfoName, materialInfoDescription, materialInfoGuid);
		return new ZCCMaterialMethodParser(methodRequestResponse, media, worker).parse(methodRequestResponse, media);
	}

	// ========================================================================
	// Main 
	// ======================================================================== 
	public static void main(String[] args) {
	}
	
	/**
	 * Exits the whole JVM, not only the current job.
	 */
	public static void done() {
		System.out.println("CutComplete!");
		System.exit(0);
	}
	
	/**
	 * Walks printers, then their media groups, then their media, and returns the mode name of the
	 * first media whose name matches exactly; otherwise it returns "{undefined}".
	 */
	private static String getZCCMatchName(String mediaName)
	{
		String zccMatchName = "{undefined}";
		
		if ( match != null )
		{
			ZCCPrinterInfo printerLocator = match.printer;
			while ( printerLocator != null )
			{
				ZCCMediaGroupInfo mediaGroupLocator = printerLocator.MediaGroup;
				while ( mediaGroupLocator != null )
				{
					ZCCMediaInfo mediaLocator = mediaGroupLocator.Media;
					while ( (mediaLocator != null) && !mediaName.equals(mediaLocator.mediaName) )
					{
						mediaLocator = mediaLocator.next;
					}
					
					if ( mediaLocator != null )
					{
						return mediaLocator.ZCCModeName;
					}
					mediaGroupLocator = mediaGroupLocator.next;
				}
				printerLocator = printerLocator.next;
			}
		}
		
		return zccMatchName;
	}
	
	public static boolean writeProCutZCC(ICutFile cutFile, IPort port, boolean rotateData, double scale)
	{
			int tcpip = (port.type() == PortType.TCPIP) ? 1 : 0;
			
			byte[] endStream = new byte[]{-1};
			
			DecimalFormat formatter = new DecimalFormat("#.###");
			
		try
		{
	        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	        Date date = new Date();

	        Random random = new Random();

			ByteString fileString = new ByteString(MAX_BUFFER_SIZE);
	        
	        fileString.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
	        fileString.add("<ZCC_cmd xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
	        fileString.add("xmlns:zcc=\"www.zund.com/ZCC\" ");
	        fileString.add("CommandID=\"jobdescription\" MessageID=\"" + random.nextInt(10000) + "\" ");
	        fileString.add("Version=\"1021\">\n");
	        // use period for decimal in XML file, not comma, as in
	        // some European locales use comma for decimal
	        String s = fileString.toString();
	        port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// <Job>
			// Remove the .xml extension
			String xmlFileName = cutFile.getJobName() + "_" + cutFile.getFileName();
			int p = xmlFileName.lastIndexOf(".xml");
			if ( p >= 0 )
			{
				xmlFileName = xmlFileName.substring(0, p);
			}
			
			fileString.add(" <Job Name=\"" + sanitizeXMLString(xmlFileName) + "\" >\n");
	        
			// <Meta>
			// Meta data
	        fileString.add("  <Meta>\n");
			fileString.add("   <Description>Onyx cut job</Description>\n");
			fileString.add("   <Priority>High</Priority>\n");
			fileString.add("   <Creation Name=\"PrintRoom\" Date=\"" + dateFormat.format(date) + "T" + timeFormat.format(date) + "\" Version=\"1021\"/>\n");
			fileString.add("   <OrderID>UserDefined</OrderID>\n");
			fileString.add("  </Meta>\n");
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// Undefined material without settings
			fileString.add("  <Material GUID=\"{559f334a-9147-4734-8f0e-67bded3d0bc9}\" Description=\"\" Name=\"{undefined}\">\n");
			fileString.add("   <MaterialSettings Thickness=\"\"/>\n");
			fileString.add("  </Material>\n");
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// Add the reg marks before the geometry 
	/***************************************************************************************
	 * Create the XML description of the geometry
	 ***************************************************************************************/
			fileString.add("  <Geometry>\n");
			Collection<ICutRegMark> marks = cutFile.getRegistrationMarks();
			Iterator<ICutRegMark> markIterator = marks.iterator();
			while ( markIterator.hasNext() )
			{
				ICutRegMark mark = markIterator.next();
				fileString.add(getIndentString(0));
				double xVal = mark.getX();
				double yVal = mark.getY();
				// rotateData swaps the X and Y axes. Coordinates are divided by 100 with no scale
				// factor, unlike writeZCC.
				if ( rotateData )
				{
					String xPos = formatter.format((yVal / 100));
					String yPos = formatter.format(xVal / 100);
					fileString.add("   <Point X=\"" + xPos + "\" Y=\"" + yPos + "\">\n");
				}
				else
				{
					String xPos = formatter.format(xVal / 100);
					String yPos = formatter.format(yVal / 100);
					fileString.add("   <Point X=\"" + xPos + "\" Y=\"" + yPos + "\">\n");
				}
				fileString.add("    <Method Type=\"Regmarks\"/>\n");
				fileString.add("   </Point>\n");
			}
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			// Append all layers, outlines (paths within layers)
			Collection<ICutLayer> layers = cutFile.getLayers();
			
			Iterator<ICutLayer> layerIterator = layers.iterator();
			while( layerIterator.hasNext() )
			{
				ICutLayer layer = layerIterator.next();
				String layerName = layer.getName();
				
			    s = fileString.toString();
			    port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			    fileString.clear();
			    
			    Collection<ICutPath> paths = layer.getPaths();
			    Iterator<ICutPath> pathIterator = paths.iterator();
		        
			    // For each path in this layer.
			    while ( pathIterator.hasNext() )
			    {
			    	// Write outline to XML.
			    	fileString.add("   <Outline>\n");
			    	// Add moveTo, lineTo, cubicTo, and close methods.
			    		
					Point previousEndPoint = new Point();
					Collection<IPathSegment> segments = pathIterator.next().getPathSegments();
					Iterator<IPathSegment> segmentIterator = segments.iterator();
					while ( segmentIterator.hasNext() )
					{
						IPathSegment segment = segmentIterator.next();
						switch ( segment.getSegmentType() )
						{
							case MOVE_TO:
				    			if ( rotateData )
				    			{
				        			String xPos = formatter.format(segment.getEndPoint().getY() / 100 + 0);
			                		String yPos = formatter.format(segment.getEndPoint().getX() / 100 + 0);
			                		fileString.add("    <MoveTo X=\"" + xPos + "\" Y=\"" + yPos + "\"/>\n");
				    			}
				    			else
				    			{
			                		String xPos = formatter.format(segment.getEndPoint().getX() / 100 + 0);
			                		String yPos = formatter.format(segment.getEndPoint().getY() / 100 + 0);
			                		fileString.add("    <MoveTo X=\"" + xPos + "\" Y=\"" + yPos + "\"/>\n");
				    			}
			                	previousEndPoint = segment.getEndPoint();
				    			break;
				    		
							case CUBIC_TO:
								Point startPoint = segment.getStartPoint();
								Point endPoint = segment.getEndPoint();
								Point controlPointOne = segment.getFirstControlPoint();
								Point controlPointTwo = segment.getSecondControlPoint();
								
								if ( rotateData )
				    			{
				    				String x1Pos = formatter.format(startPoint.getY() / 100);
		        					String y1Pos = formatter.format(startPoint.getX() / 100);
		        					fileString.add("    <MoveTo X=\"" + x1Pos + "\" Y=\"" + y1Pos + "\"/>\n");
		        				
		    						fileString.add("    <BezierTo X1=\"" + formatter.format(controlPointOne.getY() / 100) + "\" Y1=\"" + formatter.format(controlPointOne.getX() / 100) + "\" ");
		    						fileString.add("X2=\"" + formatter.format(controlPointTwo.getY() / 100) + "\" Y2=\"" + formatter.format(controlPointTwo.getX() / 100) + "\" ");
		    						fileString.add("X3=\"" + formatter.format(endPoint.getY() / 100) + "\" Y3=\"" + formatter.format(endPoint.getX() / 100) + "\"/>\n");
				    			}
				    			else
				    			{
				    				String x1Pos = formatter.format(startPoint.getX() / 100 );
		        					String y1Pos = formatter.format(startPoint.getY() / 100);
		        					fileString.add("    <MoveTo X=\"" + x1Pos + "\" Y=\"" + y1Pos + "\"/>\n");
		        				
		    						fileString.add("    <BezierTo X1=\"" + formatter.format(controlPointOne.getX() / 100) + "\" Y1=\"" + formatter.format(controlPointOne.getY() / 100) + "\" ");
		    						fileString.add("X2=\"" + formatter.format(controlPointTwo.getX() / 100) + "\" Y2=\"" + formatter.format(controlPointTwo.getY() / 100) + "\" ");
		    						fileString.add("X3=\"" + formatter.format(endPoint.getX() / 100) + "\" Y3=\"" + formatter.format(endPoint.getY() / 100) + "\"/>\n");                            
				    			}
				    			break;
								
							case LINE_TO:
								if ( rotateData )
				    			{
				    				String xPos = formatter.format(segment.getEndPoint().getY() / 100 + 0);
			                		String yPos = formatter.format(segment.getEndPoint().getX() / 100 + 0);
			                		fileString.add("    <LineTo X=\"" + xPos + "\" Y=\"" + yPos + "\"/>\n");
				    			}
				    			else
				    			{
				    				String xPos = formatter.format(segment.getEndPoint().getX() / 100 + 0);
			                		String yPos = formatter.format(segment.getEndPoint().getY() / 100 + 0);
			                		fileString.add("    <LineTo X=\"" + xPos + "\" Y=\"" + yPos + "\"/>\n");
			                	}
								break;
								
							case CLOSE:
								if ( rotateData )
				    			{
				    				String xPos = formatter.format(previousEndPoint.getY() / 100);
			                		String yPos = formatter.format(previousEndPoint.getX() / 100);
			                		fileString.add("    <Point X=\"" + xPos + "\" Y=\"" + yPos + "\"/>\n");
				    			}
								else
								{
									String xPos = formatter.format(previousEndPoint.getX() / 100);
			                		String yPos = formatter.format(previousEndPoint.getY() / 100);
			                		fileString.add("    <Point X=\"" + xPos + "\" Y=\"" + yPos + "\"/>\n");
								}
								
								break;
						}
						
						s = fileString.toString();
						port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
						fileString.clear();
					}
					
					// Registration layers end the outlines of this layer, closing the first one
					if ( layerName.contains("Register") )
					{
						fileString.add("   </Outline>\n");
						break;
					}
					
				    // Every non-register outline is given the same fixed method.
				    String layerCutType = "Through Cut";
					
		  			fileString.add("    <Method Type=\"" + layerCutType + "\"/>\n");
				    fileString.add("   </Outline>\n");
		        }
			    // End of outline.
			}
			// End of layer
	        
			fileString.add("  </Geometry>\n");
			
	/*****************************************
	* Set the copies parameter
	*****************************************/
	
			fileString.add(" <Copies>\n");
			fileString.add("  <NCopies>1</NCopies>\n");
	       	fileString.add("  <NRepetitionX>1</NRepetitionX>\n");
	        fileString.add("  <NRepetitionY>1</NRepetitionY>\n");
			fileString.add("  <MinDistanceX>0</MinDistanceX>\n");
			fileString.add("  <MinDistanceY>0</MinDistanceY>\n");
			fileString.add("  <PageDistance>0</PageDistance>\n");
			fileString.add(" </Copies>\n");
			fileString.add(" <Orientation>1</Orientation>\n");
		
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			fileString.clear();
			
			fileString.add(" </Job>\n");
			fileString.add("</ZCC_cmd>\n");
			
			// use period for decimal in XML file, not comma, as in
			// some European locales use comma for decimal
			s = fileString.toString();
			port.write(new ByteString(s.replace(',', '.').getBytes("UTF-8")));
			// The end-of-stream byte (0xFF) is sent only on TCP/IP ports, where it marks the end
			// of the job for the reader.
			if ( tcpip == 1 )
			{
			    port.write(endStream);
			}
			
			fileString.clear();
			
			port.close();
			
		return true;
		}
		
		catch ( FileNotFoundException e )
		{
			ErrorLog.getInstance().logError(CutFileZCCUtils.class + ": Could not find the file specified.");
		}
		catch ( UnsupportedEncodingException e )
		{
			ErrorLog.getInstance().logError(CutFileZCCUtils.class + ": Unsupported Encoding Error.");
		}
		catch ( IOException e )
		{
			ErrorLog.getInstance().logError(CutFileZCCUtils.class + ": I/O Error.");
		}
		finally
		{
			// The port is closed on every way out; closing it again does nothing.
			try { port.close(); } catch ( IOException e ) {}
		}
		
		return false;
	}
	
	/**
     * Return a copy of the string in which the XML special characters
     * (`& ' " > <`) are replaced by `&amp; &apos; &quot; &gt; &lt;` and the
     * characters 161 to 255 by numeric character references.
     * @param string string to be encoded, may be null
     * @return the encoded string, or null for a null input
     */
	public static String sanitizeXMLString(String string)
	{
		if ( string == null )
		{
			return string;
		}
		else
		{
			if ( string.contains("&") || string.contains("'") ||
					string.contains("\"") || string.contains(">") ||
					string.contains("<") )
			{
		        string = string.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace(">", "&gt;").replace("<", "&lt;");
			}
			
			// Covers the Latin-1 range from 161 to 255, so for example 'é' (233) becomes "&#233;".
			// The loop runs after entity escaping and the references it adds contain only ASCII,
			// so nothing is encoded twice.
			for( int i = 161; i < 256; ++i )
			{
				char letter = (char)i;
				String replaceLetter = String.valueOf(letter);
				if( string.contains(replaceLetter) )
				{
					string = string.replace(replaceLetter, "&#" + i +";");
				}
			}
			return string;
		}
    }
	
	/**
	 * Throw a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The generic cast is erased at runtime, so the checked exception leaves unchanged while
		// the compiler sees only an unchecked throw. The declared RuntimeException return type
		// lets callers write "throw rethrow(e)" so the compiler knows the branch does not complete
		// normally.
		throw (T) thrown;
	}
}
