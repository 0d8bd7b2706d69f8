package onyx.cutters.jingwei;

import java.io.File;
import java.util.Hashtable;

import onyx.cutter.CutterConstraints;
import onyx.cutter.ICutter;
import onyx.cutter.impl.AbstractCutterType;

/**
 * Cutter type for the CWT APEX; it shares SinajetCutterConstraints but reports isJingwei as false.
 */
public class CwtAPEXCutterType extends AbstractCutterType {
	// Constraints are created once per head and then reused
	private static final Hashtable<String, CutterConstraints> hashTable = new Hashtable<String, CutterConstraints>();
	
	public CwtAPEXCutterType() {
		super("CwtAPEX");
	}

	@Override
	public String getModelName() {
		return "CWT APEX Cutter";
	}
	@Override
	public CutterConstraints createCutterConstraints(String head) {
	    // The check and the put are separate calls, so two threads asking for a new head at once
	    // can each create an object and the later put wins.
	    if (hashTable.containsKey(head)) {
			return hashTable.get(head);
		}
		// Every head gets the same constraint flags; only the instance differs.
		CutterConstraints cutterConstraints = new SinajetCutterConstraints(false, true);
		hashTable.put(head, cutterConstraints);
		return cutterConstraints;
	}
	@Override
	public String getPShopID() {
		return "CWT APEX Cutter";
	}
	@Override
	protected ICutter createNewCutter(String name, File file) {
	    return new CwtAPEXCutter(name, file, this);
	}

	@Override
	public boolean isJingwei() {
		return false;
	}

}
