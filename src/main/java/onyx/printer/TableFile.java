package onyx.printer;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;

/**
 * The table file of a chart, named "&lt;description&gt;.&lt;extension&gt;".
 */
public class TableFile {

    private final FileObject file;

    /**
     * @param type the chart's type, whose extension the file name carries
     * @param file the file
     */
    public TableFile(CMSType type, FileObject file) {
        // The type is not stored; only the file is kept.
        this.file = file;
    }

    public FileObject getFile() {
        return file;
    }

    /**
     * @return true when the file exists and holds data
     */
    public boolean isValid() {
        try {
            // A null file returns false before any call on it, and an empty file also counts as
            // invalid.
            return file != null && file.exists() && file.getContent().getSize() > 0;
        } catch (FileSystemException e) {
            // File system errors count as invalid rather than being thrown.
            return false;
        }
    }
}
