/*
 * Holds one cutter entry read from the cutter list XML: its name, library name, enabled flag and
 * settings instance name. Setting the instance name also recomputes filterByInstanceName from a
 * fixed list of substrings.
 */
package onyx.cutter.xml;

import java.util.ArrayList;

public class CutterInstance {

	/**
	 * Name of the Cutter as found in the Name attribute of the Cutter element
	 */
	public String deviceName = "";
	private String deviceInstance = "";
	public String deviceDLL = "";
	public boolean enabled = false;
	public boolean filterByInstanceName = false;
	
	static final ArrayList<String> InstanceFilteredDevices = new ArrayList<String>(){
		private static final long serialVersionUID = 1L;

		{
			add("graphtecce7000mark");
			add("graphtecfc9000mark");
			add("cwtapexmark");
			add("iechomark");
			add("jingweimark");
			add("sinajetmark");
		}
	};
	
	public String getDeviceInstance() {
		return deviceInstance;
	}
	
	public void setDeviceInstance(String value) {
		// The flag is recomputed on every set. For example, "graphtecce7000mark_2" contains a
		// listed entry and sets it true, and "" sets it false.
		filterByInstanceName = isInstanceFilteredDevice(value);
		this.deviceInstance = value;
	}
	
	@Override
	public String toString() {
		return deviceName;
	}
	
	private boolean isInstanceFilteredDevice(String s) {
		boolean isInList = false;
		for (String curStr : InstanceFilteredDevices) {
			// This is a case-sensitive substring match, not an equality test. The loop runs to the
			// end even after a match.
			if (s.contains(curStr)) {
				isInList = true;
			}		
		}
		
		return isInList;
	}
}
