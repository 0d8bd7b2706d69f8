package onyx.cutters.languages.zcc;

/**
 * The shapes of registration marks; the name shown is localised.
 */
public enum MarkTypes {
    FILL_CIRCLE("fill_circle"), OPEN_CIRCLE("open_circle");

    private final String key;

    private MarkTypes(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // The localised name is looked up on every call through ICutMarkCreator's resources.
        return ICutMarkCreator.getString(key);
    }
}
