/*
 * Describes a cutter type with fixed model and ID names that builds its cutters as SinajetCutter.
 * Constraints are cached per model name in a static table shared by every instance. As a result,
 * each model name gets one SinajetCutterConstraints object, made on the first request and returned
 * on each later one. isJingwei reports false.
 */
package onyx.cutters.jingwei;

import java.io.File;
import java.util.Hashtable;

import onyx.cutter.CutterConstraints;
import onyx.cutter.ICutter;
import onyx.cutter.impl.AbstractCutterType;

public class SinajetCutterType extends AbstractCutterType {

	private static final Hashtable<String, CutterConstraints> hashTable = new Hashtable<String, CutterConstraints>();

	public SinajetCutterType() {
		super("SINAJET");
	}

	@Override
	public String getModelName() {
		return "Sinajet Cutter";
	}

	@Override
	public CutterConstraints createCutterConstraints(String modelName) {
		CutterConstraints cutterConstraints;
		if (hashTable.containsKey(modelName)) {
			cutterConstraints = hashTable.get(modelName);
			return cutterConstraints;
		} else {
			cutterConstraints = new SinajetCutterConstraints(false, true);
			hashTable.put(modelName, cutterConstraints);
			return cutterConstraints;
		}
	}

	@Override	
	public String getPShopID()
	{
		return "Sinajet Cutter";
	}
	
	@Override
	protected ICutter createNewCutter(String description, File store)
	{
		return new SinajetCutter(description, store, this);
	}

	@Override
	public boolean isJingwei() {
		return false;
	}
}
