package onyx.repository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileType;
import org.apache.commons.vfs.provider.UriParser;

import onyx.framework.utils.ErrorLog;
import onyx.printer.IMode;
import onyx.printer.IPrinter;
import onyx.printer.impl.basic.BasicMedia;
import onyx.printer.impl.basic.BasicMediaGroup;
import onyx.printer.impl.basic.BasicPrinter;

/**
 * The repository of one printer: the folder &lt;printer_modes_dir&gt;/&lt;printer&gt; holds a folder
 * per media group, each a folder per media, each a folder per mode (see ModeRepository).
 */
public class PrinterRepository {

    private final String printerName;

    public PrinterRepository(String printerName) {
        this.printerName = printerName;
    }

    /**
     * Builds the printer afresh from its folder, with its media groups, media and modes in name
     * order. The folders name no enabled ink configurations, dot patterns or resolutions, so the
     * printer has none.
     */
    public IPrinter createPrinter() {
        // The folders name no enabled sets, so all three stay null.
        BasicPrinter printer = new BasicPrinter(printerName, null, null, null);
        try {
            // Encoded as getRoot does, so both find the same folder.
            FileObject root = ModeRepository.getBase().resolveFile(UriParser.encode(printerName));
            for (FileObject groupFolder : folders(root)) {
                BasicMediaGroup group = new BasicMediaGroup(ModeRepository.getName(groupFolder), printer);
                for (FileObject mediaFolder : folders(groupFolder)) {
                    BasicMedia media = new BasicMedia(ModeRepository.getName(mediaFolder), group);
                    for (FileObject modeFolder : folders(mediaFolder)) {
                        // Folders without a readable Mode.xml are skipped; their group and media
                        // are still created, even if empty.
                        IMode mode = ModeRepository.loadMode(modeFolder, media);
                        if (mode != null) {
                            media.addMode(mode);
                        }
                    }
                }
            }
        } catch (FileSystemException e) {
            // On error the printer is returned with whatever was read so far.
            ErrorLog.getInstance().logError("cannot read the printer " + printerName + ": " + e.getMessage());
        }
        return printer;
    }

    private static List<FileObject> folders(FileObject folder) throws FileSystemException {
        List<FileObject> folders = new ArrayList<FileObject>();
        // A missing folder gives an empty list, so an unknown printer comes back with no groups.
        if (folder.exists()) {
            for (FileObject child : folder.getChildren()) {
                if (child.getType() == FileType.FOLDER) {
                    folders.add(child);
                }
            }
        }
        // Sorted by decoded name with String order, so upper case comes before lower case.
        folders.sort(Comparator.comparing(ModeRepository::getName));
        return folders;
    }
}
