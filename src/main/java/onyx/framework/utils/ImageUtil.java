package onyx.framework.utils;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images that ship beside the classes.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * @param anchor the class whose package the path is relative to
     * @param path the image's path, e.g. "images/up.png"
     * @return the image, or null when it cannot be found
     */
    public static ImageIcon createImageIcon(Class<?> anchor, String path) {
        // A path without a leading '/' is relative to the anchor's package; with one, it is
        // relative to the class path root.
        URL url = anchor.getResource(path);
        if (url == null) {
            ErrorLog.getInstance().logError("no image " + path + " beside " + anchor.getName());
            // Callers must handle null, which means a missing image.
            return null;
        }
        return new ImageIcon(url);
    }
}
