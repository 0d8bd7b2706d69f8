package onyx.printer;

/**
 * A value kept in a mode. Copies of a mode get their own copies of it.
 */
public abstract class ModeValue implements Cloneable {

    protected Object copy() {
        try {
            // A shallow field copy; since this class is Cloneable, the catch is never reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
