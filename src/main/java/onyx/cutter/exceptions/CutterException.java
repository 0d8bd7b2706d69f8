package onyx.cutter.exceptions;

/**
 * A cutter could not do what was asked.
 */
public class CutterException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is the only detail this exception carries; there is no cause.
     */
    public CutterException(String message) {
        super(message);
    }
}
