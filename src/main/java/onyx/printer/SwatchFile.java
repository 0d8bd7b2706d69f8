package onyx.printer;

import org.apache.commons.vfs.FileObject;

/**
 * The swatch (measurement) file of a chart, named "&lt;description&gt;.&lt;extension&gt;Swa". It is
 * handled as the table file is.
 */
public class SwatchFile extends TableFile {

    public SwatchFile(CMSType type, FileObject file) {
        // The type is only passed on; TableFile does not keep it.
        super(type, file);
    }
}
