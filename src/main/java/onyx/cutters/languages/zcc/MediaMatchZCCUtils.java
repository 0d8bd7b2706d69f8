/*
 * Keeps a ZCCmatch.xml table under Settings/CutServerAppData that maps each printer's media groups
 * and media to a match name, in nested MediaMatch, Printer, Mediagroup and Media elements.
 * loadMediaMatch reads the file through the parser. If that read yields null, it writes a fresh
 * table from the printer repositories and reads it again. mergeMediaMatches then builds a new
 * table from the current printers and takes each match name from the loaded one. The writers and
 * the merge skip the same entries: groups without media and media without modes.
 */
package onyx.cutters.languages.zcc;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Collection;

import onyx.framework.utils.ErrorLog;
import onyx.printer.IMedia;
import onyx.printer.IMediaGroup;
import onyx.printer.IPrinter;
import onyx.repository.PrinterRepository;

public class MediaMatchZCCUtils {

	/**
	 * Relative to the working directory: /app/bin gives /app/bin/../Settings, and every read and
	 * write targets Settings/CutServerAppData/ZCCmatch.xml below it.
	 */
	private static final String ROOT_DATA_STORE =  System.getProperty("user.dir")+File.separator+".."+File.separator+"Settings";
	private static final String APP_DATA_STORE = "CutServerAppData";

	/**
	 * Builds the table from the live printers, not from a loaded table, so every Media gets the
	 * same Match value ".xml". Any existing file is overwritten. On an I/O or encoding error it
	 * logs and returns false.
	 */
	public boolean writeMatch(String computer, Collection<PrinterRepository> allPrinterRepositories) {
		FileOutputStream fos = null;
		try {			
			File	outFile;
			outFile = new File(new File(ROOT_DATA_STORE,APP_DATA_STORE), "ZCCmatch.xml");
			// Creates the folder and the file only if absent; the stream below truncates it anyway.
			outFile.getParentFile().mkdirs();
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			OutputStreamWriter outputWriter = new OutputStreamWriter(bos, "UTF-8");
			DecimalFormat format = new DecimalFormat();
			String decimasepformat="0";
			format.applyPattern(decimasepformat);
			outputWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			String fhName = ".xml";
			outputWriter.write("<MediaMatch>\n");	

			// Each repository creates its printer anew. A Printer element is written even when
			// none of its groups qualifies.
			for(PrinterRepository pr : allPrinterRepositories) {
				IPrinter	printer;
				printer = pr.createPrinter();

				outputWriter.write(getIndentString(1));
				outputWriter.write("<Printer Name=\""+sanitizeXMLString(printer.getName())+"\">\n");
				for (final IMediaGroup mediaGroup : printer.getMediaGroups()) {
					// Same skip rules as mergeMediaMatches, so a file written here and a merged
					// table list the same printers, groups and media.
					if(!mediaGroup.getAllMedias().isEmpty()){
						outputWriter.write(getIndentString(2));
						outputWriter.write("<Mediagroup Name=\""+sanitizeXMLString(getMatchGroupName(mediaGroup))+"\">\n");
						for (final IMedia m: mediaGroup.getAllMedias()) {
							if(!m.getAllModes().isEmpty()){
								outputWriter.write(getIndentString(3));
								outputWriter.write("<Media Name=\""+sanitizeXMLString(m.getName())+"\"" + " Match=\""+fhName+"\"/>\n");
							}
						}					
						outputWriter.write(getIndentString(2));
						outputWriter.write("</Mediagroup>\n");
					}
				}
				outputWriter.write(getIndentString(1));
				outputWriter.write("</Printer>\n");
			}

			outputWriter.write("</MediaMatch>\n");	
			// Closing the writer flushes its buffered text and closes the streams beneath it.
			// Without this step the tail of the XML may never reach the file.
			outputWriter.close();
			bos.close();
			fos.close();

			return true;
		} catch (FileNotFoundException e) {
			ErrorLog.getInstance().logError(CutFileZCCUtils.class+ ": Could not find the file specified.");
			return false;	
		} catch (UnsupportedEncodingException e) {
			ErrorLog.getInstance().logError(CutFileZCCUtils.class+ ": Unsupported Encoding Error.");
			return false;
		} catch (IOException e) {
			ErrorLog.getInstance().logError(CutFileZCCUtils.class+ ": I/O Error.");
			return false;
		} finally {
			// The file is closed on every way out; closing it again does nothing.
			try { if(fos != null) fos.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Writes the given table in list order, with Match escaped from each node's ZCCModeName.
	 * mediaMatch must not be null: dereferencing it throws a NullPointerException, which none of
	 * these catches handle.
	 */
	public boolean writeMatch(ZCCMediaMatch mediaMatch) {
		FileOutputStream fos = null;
		try {			
			File	outFile;
			outFile = new File(new File(ROOT_DATA_STORE,APP_DATA_STORE), "ZCCmatch.xml");
			outFile.getParentFile().mkdirs();
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			OutputStreamWriter outputWriter = new OutputStreamWriter(bos, "UTF-8");
			DecimalFormat format = new DecimalFormat();
			String decimasepformat="0";
			format.applyPattern(decimasepformat);
			outputWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			outputWriter.write("<MediaMatch>\n");	

			ZCCPrinterInfo printers = mediaMatch.printer;
			// Follows next pointers at each of the three levels. A printer without groups, or a
			// group without media, still gets its open and close tags.
			while(printers != null){
				outputWriter.write(getIndentString(1));
				outputWriter.write("<Printer Name=\""+sanitizeXMLString(printers.printerName)+"\">\n");
				ZCCMediaGroupInfo mediaGroups = printers.MediaGroup;
				while(mediaGroups != null){
					outputWriter.write(getIndentString(2));
					outputWriter.write("<Mediagroup Name=\""+sanitizeXMLString(mediaGroups.mediaGroupName)+"\">\n");
					ZCCMediaInfo mediaInfo = mediaGroups.Media;
					while(mediaInfo != null){
						outputWriter.write(getIndentString(3));
						outputWriter.write("<Media Name=\""+sanitizeXMLString(mediaInfo.mediaName)+"\"" + " Match=\""+sanitizeXMLString(mediaInfo.ZCCModeName)+"\"/>\n");
						mediaInfo = mediaInfo.next;
					}					
					outputWriter.write(getIndentString(2));
					outputWriter.write("</Mediagroup>\n");
					mediaGroups = mediaGroups.next;
				}
				outputWriter.write(getIndentString(1));
				outputWriter.write("</Printer>\n");
				printers = printers.next;
			}

			outputWriter.write("</MediaMatch>\n");	
			outputWriter.close();
			bos.close();
			fos.close();

			return true;
		} catch (FileNotFoundException e) {
			ErrorLog.getInstance().logError(CutFileZCCUtils.class+ ": Could not find the file specified.");
			return false;	
		} catch (UnsupportedEncodingException e) {
			ErrorLog.getInstance().logError(CutFileZCCUtils.class+ ": Unsupported Encoding Error.");
			return false;
		} catch (IOException e) {
			ErrorLog.getInstance().logError(CutFileZCCUtils.class+ ": I/O Error.");
			return false;
		} finally {
			// The file is closed on every way out; closing it again does nothing.
			try { if(fos != null) fos.close(); } catch (IOException e) {}
		}
	}


	/**
	 * Returns one tab per level, e.g. 2 gives "\t\t". A value of zero or less gives an empty
	 * string.
	 */
	private static String getIndentString(int indent) {
		StringBuffer sb = new StringBuffer("");
		for (int i=0; i<indent;i++)
			sb.append('\t');
		return sb.toString();
	}


	/**
	 * The order matters: read first, and write defaults only if nothing was read. If the second
	 * read also yields null, every merged match becomes "{undefined}". The merged result is
	 * returned but not saved here.
	 */
	public ZCCMediaMatch loadMediaMatch(String computer, Collection<PrinterRepository> allPrinterRepositories) {
		ZCCMediaMatch mediaMatch = readMediaMatch();
		if(mediaMatch == null) {
			this.writeMatch(computer, allPrinterRepositories);
			mediaMatch = readMediaMatch();
		}
		mediaMatch = mergeMediaMatches(mediaMatch,  computer, allPrinterRepositories);

		return mediaMatch;
	}

	/**
	 * The result has one printer node per repository, in iteration order. mediaMatch only supplies
	 * match names, so loaded entries for printers or media no longer present are dropped. The
	 * current* fields serve as tail pointers for appending.
	 */
	public ZCCMediaMatch mergeMediaMatches(ZCCMediaMatch mediaMatch, String computer, Collection<PrinterRepository> allPrinterRepositories) {
		ZCCMediaMatch mergedMatch = new ZCCMediaMatch();
		for(PrinterRepository pr : allPrinterRepositories) {
			IPrinter	printer;
			printer = pr.createPrinter();
			String printerName = printer.getName();

				// The first printer becomes the head; later ones are linked after the current
				// tail.
				if(mergedMatch.printer == null) {
					mergedMatch.printer = new ZCCPrinterInfo();
					mergedMatch.currentPrinter = mergedMatch.printer;
				} else {
					mergedMatch.currentPrinter.next = new ZCCPrinterInfo();
					mergedMatch.currentPrinter = mergedMatch.currentPrinter.next;
				}
				mergedMatch.currentPrinter.printerName = printerName;
				for (final IMediaGroup mediaGroup : printer.getMediaGroups()) {
					if(!mediaGroup.getAllMedias().isEmpty()){
						String mediaGroupName = getMatchGroupName(mediaGroup);
						// A fresh printer node starts with no current group, so its first
						// qualifying group becomes the head of its group list.
						if(mergedMatch.currentPrinter.currentMediaGroup == null) {
							mergedMatch.currentPrinter.MediaGroup = new ZCCMediaGroupInfo();
							mergedMatch.currentPrinter.currentMediaGroup = mergedMatch.currentPrinter.MediaGroup;
						} else {
							mergedMatch.currentPrinter.currentMediaGroup.next = new ZCCMediaGroupInfo();
							mergedMatch.currentPrinter.currentMediaGroup = mergedMatch.currentPrinter.currentMediaGroup.next;
						}
						mergedMatch.currentPrinter.currentMediaGroup.mediaGroupName = mediaGroupName;
						for (final IMedia m: mediaGroup.getAllMedias()) {
							if(!m.getAllModes().isEmpty()){
								String mediaName = m.getName();
								if(mergedMatch.currentPrinter.currentMediaGroup.currentMedia == null) {
									mergedMatch.currentPrinter.currentMediaGroup.Media = new ZCCMediaInfo();
									mergedMatch.currentPrinter.currentMediaGroup.currentMedia = mergedMatch.currentPrinter.currentMediaGroup.Media;
								} else {
									mergedMatch.currentPrinter.currentMediaGroup.currentMedia.next = new ZCCMediaInfo();
									mergedMatch.currentPrinter.currentMediaGroup.currentMedia = mergedMatch.currentPrinter.currentMediaGroup.currentMedia.next;
								}
								mergedMatch.currentPrinter.currentMediaGroup.currentMedia.mediaName = mediaName;
								// The lookup keys are printer name, reduced group name and media
								// name. A table written by the first writeMatch therefore yields
								// ".xml" here for the entries it lists.
								mergedMatch.currentPrinter.currentMediaGroup.currentMedia.ZCCModeName = getZCCMatchName(mediaMatch, printerName, mediaGroupName, mediaName);
							}
						}					
					}
				}

		}
		return mergedMatch;
	}

	/**
	 * The name a media group has in the table: a group name like "abc<Roll>" is reduced to "Roll";
	 * this assumes a '>' follows the '<', otherwise substring throws.
	 */
	private static String getMatchGroupName(IMediaGroup mediaGroup) {
		String mediaGroupName = mediaGroup.getName();
		if(mediaGroupName.contains("<"))
			mediaGroupName = mediaGroupName.substring(mediaGroupName.indexOf('<') + 1, mediaGroupName.indexOf('>'));
		return mediaGroupName;
	}

	/**
	 * Looks up by exact, case-sensitive name at each level; no table, or any miss at any level,
	 * yields "{undefined}".
	 */
	private String getZCCMatchName(ZCCMediaMatch mediaMatch, String printerName, String mediaGroupName, String mediaName) {

					ZCCPrinterInfo printers = (mediaMatch == null) ? null : mediaMatch.printer;
		// Stops at the first node with an equal name, so when names repeat, only the earliest
		// entry is ever matched.
		while(printers != null && !printerName.equals(printers.printerName)){
			printers = printers.next;
		}
		if(printers != null){
					ZCCMediaGroupInfo mediaGroups = printers.MediaGroup;
			while(mediaGroups != null && !mediaGroupName.equals(mediaGroups.mediaGroupName)){
				mediaGroups = mediaGroups.next;
			}
			if(mediaGroups != null) {
						ZCCMediaInfo mediaInfo = mediaGroups.Media;
				while(mediaInfo != null && !mediaName.equals(mediaInfo.mediaName)){
					mediaInfo = mediaInfo.next;
				}					
				if(mediaInfo != null){
					return mediaInfo.ZCCModeName;
				}
			}
		}
		return "{undefined}";
	
	}

	/**
	 * Same path as the writers. loadMediaMatch treats a null result from the parser as a missing
	 * table.
	 */
	public ZCCMediaMatch readMediaMatch() {
		String	fname = new File(new File(ROOT_DATA_STORE,APP_DATA_STORE), "ZCCmatch.xml").getPath();
		// instantiate and run a parser
		return new MediaMatchZCCParserNew(null).parse(fname);
	}

	public static void main(String args[]) {
	}
	/**
	 * Prints a completion message and ends the JVM with status 0.
	 */
	public static void done()
	{
		System.out.println("CutComplete!");
		System.exit(0);			
	}

	/**
	 * Escapes the five XML special characters, then writes characters 161 to 255 as numeric
	 * references, e.g. 'é' (233) becomes "&#233;"; null is returned unchanged.
	 */
	public static String sanitizeXMLString(String str) {
		if(str == null)
			return str;
		// '&' is replaced first, so the '&' inside the other entities is not escaped again, e.g.
		// "a<b" becomes "a&lt;b".
		if (str.contains("&") || 
				str.contains("'") ||
				str.contains("\"") ||
				str.contains(">") ||
				str.contains("<"))
			str = str.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace(">", "&gt;").replace("<", "&lt;");
		// Runs after entity escaping. Characters below 161 or above 255 pass through unchanged.
		for(int i = 161; i < 256; i++) {
			char c = (char) i;
			String charstr = String.valueOf(c);
			if(str.contains(charstr))
				str = str.replace(charstr, "&#" + i + ";");
		}
		return str;
	}
}
