package onyx.framework.utils;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.Selectors;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies a file over another; a missing source copies nothing. Errors are logged.
     *
     * @return true when the file was copied
     */
    public static boolean write(FileObject src, FileObject dest) {
        try {
            // A null or missing source returns false without logging.
            if (src == null || !src.exists()) {
                return false;
            }
            // SELECT_SELF copies only the file itself, none of its children.
            dest.copyFrom(src, Selectors.SELECT_SELF);
            return true;
        } catch (FileSystemException e) {
            ErrorLog.getInstance().logError("cannot copy " + src.getName() + ": " + e.getMessage());
            return false;
        }
    }
}
