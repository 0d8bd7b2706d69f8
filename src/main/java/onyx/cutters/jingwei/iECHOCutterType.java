package onyx.cutters.jingwei;

import java.io.File;
import java.util.Hashtable;

import onyx.cutter.CutterConstraints;
import onyx.cutter.ICutter;
import onyx.cutter.impl.AbstractCutterType;

/**
 * This class provides a common cutter constraints with a cutter type.
 */
public class iECHOCutterType extends AbstractCutterType 
{
	/** Hashtable for persistent cutter constraints. */
	static private final Hashtable<String, CutterConstraints> hashTable = new Hashtable<String, CutterConstraints>();

	/** Constructor. */
	public iECHOCutterType()
	{
		super("IECHO");
	}

	/** 
	 * Returns the model name. 
	 * @return The iECHO model name.
	 */
	@Override
    public String getModelName() {return "iECHO Cutter";}

	/** 
	 * Returns default cutter constraints for the iECHO cutter.
	 * @return Default cutter constraints for the iECHO cutter.
	 */
	public CutterConstraints createCutterConstraints(String driverName)
	{
		// Constraints are cached per driver name in a static table shared by all instances.
		// Repeated calls return the same object, so changes to it persist across calls.
		if (hashTable.containsKey(driverName))
			return hashTable.get(driverName);
		// The cached table is checked and then filled in two separate steps, so two threads
		// calling at once may each create constraints. The later put replaces the earlier entry.
		SinajetCutterConstraints constraints = new SinajetCutterConstraints(false,true);
		hashTable.put(driverName, constraints);
		return constraints;
	}
	
	@Override
    public String getPShopID() {
	    return "iECHO Cutter";
    }

	@Override
    protected ICutter createNewCutter(String description, File store) {
	    return new iECHOCutter(description, store, this);
    }

	//not jingwei
	public boolean isJingwei() {return false;};
}
