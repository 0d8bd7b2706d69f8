package onyx.printer;

/**
 * A named dot pattern (screening method).
 */
public interface IDotPattern {

    String getName();

    /**
     * Public, so BasicMode.copyFrom can copy a mode's pattern.
     */
    IDotPattern clone();
}
