package onyx.printer;

/**
 * An ink unit of an ink configuration, for one resolution (named as Resolution.getName gives it)
 * or, when the name is empty, for all.
 */
public class InkUnit extends ModeValue {

    private final String res;

    public InkUnit(String res) {
        // Null is stored as "", so getRes never returns null and callers can trim it.
        this.res = res == null ? "" : res;
    }

    public String getRes() {
        return res;
    }

    @Override
    public InkUnit clone() {
        // Object.clone keeps the runtime class, so this cast always holds.
        return (InkUnit) copy();
    }
}
