package onyx.printer;

/**
 * A chart of a mode: one table file of a CMSType and its swatch file, named by its description.
 * A shared chart keeps its files in the shared store; a linked chart is another mode's reference
 * to a shared one.
 */
public interface IModeData {

    CMSType getType();

    String getName();

    TableFile getTable();

    SwatchFile getSwatch();

    IMode getMode();

    /**
     * BasicMode.addModeData sets this back link only when it points elsewhere.
     */
    void setMode(IMode mode);

    boolean isDefault();

    void setDefault(boolean isDefault);

    boolean isShared();

    boolean isLinked();

    /**
     * BasicMode.copyFrom points each clone at the new mode.
     */
    IModeData clone();
}
