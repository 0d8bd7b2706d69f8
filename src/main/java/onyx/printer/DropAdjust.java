package onyx.printer;

/**
 * A drop-size adjustment of a mode.
 */
public class DropAdjust extends ModeValue {

    @Override
    public DropAdjust clone() {
        // Object.clone keeps the runtime class, so this cast always holds.
        return (DropAdjust) copy();
    }
}
