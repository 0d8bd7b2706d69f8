package onyx.printer;

/**
 * An ink restriction of a mode.
 */
public class InkRestriction extends ModeValue {

    @Override
    public InkRestriction clone() {
        // Object.clone keeps the runtime class, so this cast always holds.
        return (InkRestriction) copy();
    }
}
