package onyx.cutter;

/**
 * A named option carried by a cut file, such as "MarkSize".
 */
public interface ICutOption {

    public String getOptionName();

    /**
     * The value is carried as text, whatever kind of value the option holds.
     */
    public String getOptionValue();
}
