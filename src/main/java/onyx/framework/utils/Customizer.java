package onyx.framework.utils;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The look of the application: colours by name.
 */
public final class Customizer {

    private static final Customizer instance = new Customizer();

    private Customizer() {
    }

    public static Customizer getInstance() {
        return instance;
    }

    /**
     * @param key a colour name, such as "desktop_color"
     * @return the colour; the look and feel's control colour when the name has none of its own
     */
    public Color getColor(String key) {
        Color color = UIManager.getColor(key);
        // When the look and feel has no "control" colour either, this returns null.
        return color != null ? color : UIManager.getColor("control");
    }
}
