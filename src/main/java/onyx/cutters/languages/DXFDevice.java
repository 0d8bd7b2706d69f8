/*
 * Lists the DXF output devices, each carrying the text shown for it; NUL has an empty display
 * name.
 */
package onyx.cutters.languages;

public enum DXFDevice
{
	Generic("Generic"), 
	Protek("Protek"), 
	Trotec("Trotec"), 
	AXYZ("AXYZ"), 
	
	NUL("");

	private String displayName;
	
	DXFDevice(String displayName)
	{
		this.displayName = displayName;
	}
	
	public final String getDisplayName() 
	{
		return displayName;
	}
}
