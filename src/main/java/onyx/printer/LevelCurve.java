package onyx.printer;

/**
 * A level curve of a mode.
 */
public class LevelCurve extends ModeValue {

    @Override
    public LevelCurve clone() {
        // Object.clone keeps the runtime class, so this cast always holds.
        return (LevelCurve) copy();
    }
}
