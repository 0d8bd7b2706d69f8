/*
 * Describes the Karv cutter model: its identifiers, a cache of constraints keyed by device name,
 * and a factory that builds KarvCutter instances bound to this type.
 */
package onyx.cutters.jingwei;

import java.io.File;
import java.util.Hashtable;

import onyx.cutter.CutterConstraints;
import onyx.cutter.ICutter;
import onyx.cutter.impl.AbstractCutterType;

public class KarvCutterType extends AbstractCutterType {

	/**
	 * Static, so all instances share the cache; Hashtable rejects a null device name with a
	 * NullPointerException.
	 */
	private static final Hashtable<String, CutterConstraints> hashTable = new Hashtable<String, CutterConstraints>();

	public KarvCutterType() {
		super("KARV");
	}

	@Override
	public String getModelName() {
		return "Karv Cutter";
	}
	
	@Override
	public CutterConstraints createCutterConstraints(String deviceName) {
		if (hashTable.containsKey(deviceName)) {
			return hashTable.get(deviceName);
		}
		// The first request for a name creates and stores constraints; later requests return that
		// same object.
		SinajetCutterConstraints constraints = new SinajetCutterConstraints(false, true);
		hashTable.put(deviceName, constraints);
		return constraints;
	}

	@Override
	public String getPShopID() {
		return "Karv Cutter";
	}

	@Override
	protected ICutter createNewCutter(String description, File store) {
		return new KarvCutter(description,store,this);
	}

	@Override
	public boolean isJingwei() {
		return false;
	}	
	
}
