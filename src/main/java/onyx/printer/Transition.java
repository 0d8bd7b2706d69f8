package onyx.printer;

/**
 * A transition between drop sizes of a mode.
 */
public class Transition extends ModeValue {

    @Override
    public Transition clone() {
        // Object.clone keeps the runtime class, so this cast always holds.
        return (Transition) copy();
    }
}
