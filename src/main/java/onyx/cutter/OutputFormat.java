/*
 * Output formats, each carrying the file-name extension the Karv driver appends.
 */
package onyx.cutter;

public enum OutputFormat {
	DXF("dxf"), OXF("oxf"), NUL(""), XML("xml");
	
	private String ext;
	
	OutputFormat(String s) {
		ext = s;
	}
	
	public final String getExtension() {
		return ext;
	}
	
}
