/*
 * Keeps Ameida cutters in the AMEIDA folder and builds an AmeidaCutter for each settings folder
 * the base class finds or adds.
 */
package onyx.cutters.jingwei;

import java.io.File;
import java.util.Hashtable;

import onyx.cutter.CutterConstraints;
import onyx.cutter.ICutter;
import onyx.cutter.impl.AbstractCutterType;

/**
 * The type of the Ameida cutters; like its siblings it keeps one constraints object per device
 * name.
 */
public class AmeidaCutterType extends AbstractCutterType {

	private static final Hashtable<String, CutterConstraints> hashTable = new Hashtable<String, CutterConstraints>();

	public AmeidaCutterType() {
		super("AMEIDA");
	}

	@Override
	public String getModelName() {
		return "Ameida Cutter";
	}

	@Override
	public String getPShopID() {
		return "Ameida Cutter";
	}

	@Override
	public CutterConstraints createCutterConstraints(String deviceName) {
		// A device name gets its constraints on the first call; later calls from any instance
		// return that same object.
		if (!hashTable.containsKey(deviceName)) {
			hashTable.put(deviceName, new SinajetCutterConstraints(false, true));
		}
		return hashTable.get(deviceName);
	}

	@Override
	protected ICutter createNewCutter(String description, File store) {
		// The base class calls this both for existing folders and for new, empty ones.
		return new AmeidaCutter(description, store, this);
	}

	@Override
	public boolean isJingwei() {
		return false;
	}
}
