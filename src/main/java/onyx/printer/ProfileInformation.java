package onyx.printer;

/**
 * The ratings of a mode's profile.
 */
public class ProfileInformation extends ModeValue {

    @Override
    public ProfileInformation clone() {
        // Object.clone keeps the runtime class, so this cast always holds.
        return (ProfileInformation) copy();
    }
}
