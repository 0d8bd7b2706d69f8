package onyx.cutter;

import java.util.Collection;

/**
 * A model of cutter, which creates and keeps the cutters of that model.
 */
public interface ICutterType extends Comparable<ICutterType> {

    /**
     * The add dialog's combo shows and orders types by this name, not by this interface's
     * compareTo.
     */
    public String getModelName();

    public String getPShopID();

    public int getPortNum();

    /**
     * @param deviceName the device the marks are laid out for
     * @return the marks and barcodes this model needs around a job, or null for none
     */
    public CutterConstraints createCutterConstraints(String deviceName);

    public boolean isJingwei();

    /**
     * @return the cutters of this type the user has set up
     */
    public Collection<ICutter> getCutterInstances();

    /**
     * Creates a cutter of this type, with its own settings folder.
     *
     * @param description the cutter's name
     * @return the new cutter
     */
    public ICutter addCutter(String description);

    /**
     * Removes a cutter of this type and its settings folder.
     *
     * @param cutter the cutter
     */
    public void deleteCutter(ICutter cutter);
}
