package onyx.framework.ui;

/**
 * Names a kind of user interface that a visual proxy provider can create. Constants are compared
 * by identity.
 */
public final class UIProperty {

    private final String id;

    /**
     * Class constructor.
     *
     * @param id the fully qualified name of this property
     */
    public UIProperty(String id) {
        // equals is not overridden, so two instances with the same id are different properties.
        // Callers must pass shared constants.
        this.id = id;
    }

    public String toString() {
        return id;
    }
}
