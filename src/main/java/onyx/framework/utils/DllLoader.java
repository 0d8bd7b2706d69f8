package onyx.framework.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads native libraries: from the library path first, else from the class path's native/ folder,
 * where the build puts the libraries it makes.
 */
public final class DllLoader {

    private DllLoader() {
    }

    /**
     * @param name the library's name without prefix or suffix, e.g. "onyxusb"
     * @return true when the library is loaded; false, never an error, when it cannot be
     */
    public static boolean load(String name) {
        try {
            // The library path is tried first, so an installed library takes precedence over the
            // bundled one.
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            // not on the library path; try the class path
        }
        // The name gets the platform's prefix and suffix, e.g. "onyxusb.dll" on Windows or
        // "libonyxusb.so" on Linux.
        String file = System.mapLibraryName(name);
        try (InputStream in = DllLoader.class.getResourceAsStream("/native/" + file)) {
            if (in == null) {
                ErrorLog.getInstance().logError("no native library " + file);
                return false;
            }
            // The temp copy keeps the library's suffix, e.g. ".dll".
            File copy = File.createTempFile(name, file.substring(file.lastIndexOf('.')));
            copy.deleteOnExit();
            // REPLACE_EXISTING is needed because createTempFile has already created the empty
            // file.
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
            return true;
        } catch (IOException | UnsatisfiedLinkError e) {
            ErrorLog.getInstance().logError("cannot load native library " + file + ": " + e);
            return false;
        }
    }
}
