package onyx.repository;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.Selectors;
import org.apache.commons.vfs.VFS;
import org.apache.commons.vfs.provider.UriParser;

import com.thoughtworks.xstream.XStream;

import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.printer.CMSType;
import onyx.printer.IMedia;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.ProfileInformation;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;
import onyx.printer.impl.AbstractMode;
import onyx.printer.impl.basic.BasicMode;
import onyx.printer.modedata.BasicModeData;
import onyx.printer.modedata.ModeDataFactory;

/**
 * The repository of a mode. Its root is the folder
 * &lt;printer_modes_dir&gt;/&lt;printer&gt;/&lt;media group&gt;/&lt;media&gt;/&lt;mode&gt;, named by the
 * URI-encoded names, which holds the chart files, Mode.xml (the mode's settings and its chart
 * list, XStream XML) and Ratings.xml. Shared charts keep their files in
 * &lt;printer_modes_dir&gt;/Shared Charts, where the linked charts of other modes find them.
 */
public class ModeRepository {

    /** The setting that names the modes folder; by default &lt;onyx_home_dir&gt;/printers. */
    public static final String MODES_DIR = "printer_modes_dir";

    static final String MODE_FILE = "Mode.xml";

    private static final String RATINGS_FILE = "Ratings.xml";

    private static final String SHARED_DIR = "Shared Charts";

    private static final String SWATCH = "Swa";

    /**
     * One XStream serves all reads and writes; the static block configures it before first use.
     */
    private static final XStream xstream = new XStream();

    static {
        // Lets reads accept the onyx classes that Mode.xml and Ratings.xml hold.
        xstream.allowTypesByWildcard(new String[] {"onyx.**"});
        // These aliases are the element names in stored files; changing them stops existing files
        // from being read.
        xstream.alias("ModeFile", ModeFile.class);
        xstream.alias("Chart", Chart.class);
        // the media is given by the folder, the charts are listed apart, the ratings kept apart
        xstream.omitField(AbstractMode.class, "media");
        // Since these fields are not stored, loadMode must set media and modeData itself.
        xstream.omitField(BasicMode.class, "modeData");
        xstream.omitField(BasicMode.class, "profileInfo");
    }

    /** What Mode.xml holds. */
    private static class ModeFile {
        IMode mode;
        List<Chart> charts = new ArrayList<Chart>();
    }

    /** A chart as Mode.xml lists it; its files are in the mode's folder or, shared or linked, in the shared one. */
    private static class Chart {
        CMSType type;
        String name;
        /**
         * Only base names are stored; loadMode resolves them against the mode's folder or the
         * shared one by the flags.
         */
        String table;
        String swatch;
        boolean isDefault;
        boolean shared;
        boolean linked;
    }

    private final IMode mode;

    public ModeRepository(IMode mode) {
        this.mode = mode;
    }

    /**
     * @return the mode's folder, which may not exist yet
     * @throws FileSystemException when the mode belongs to no printer or a name holds '/'
     */
    public FileObject getRoot() throws FileSystemException {
        IMedia media = mode.getMedia();
        if (media == null || media.getMediaGroup() == null || media.getMediaGroup().getPrinter() == null) {
            throw new FileSystemException("vfs.provider/resolve-file.error", mode.getName()); // no printer
        }
        // E.g. printer "P", group "G", media "M", mode "X/2" give "P/G/M/X/2", which splits into 5
        // parts.
        String path = UriParser.encode(media.getMediaGroup().getPrinter().getName()) + "/"
                + UriParser.encode(media.getMediaGroup().getName()) + "/" + UriParser.encode(media.getName()) + "/"
                + UriParser.encode(mode.getName());
        // The -1 keeps trailing empty parts, so mode "A/" gives "P/G/M/A/", 5 parts, and is
        // refused too.
        if (path.split("/", -1).length != 4) { // a name holds '/', which encode leaves
            throw new FileSystemException("vfs.provider/resolve-file.error", path);
        }
        // Resolving does not create the folder; saveMode does that.
        return getBase().resolveFile(path);
    }

    /**
     * Makes a new chart of the type for the mode, with the type's first free default name; its
     * files, in the mode's folder, are written later.
     *
     * @param resName the resolution the chart is made for; charts are not kept per resolution
     * @return the chart, not yet added to the mode, or null when the mode has no folder
     */
    public IModeData createModeData(IMode mode, CMSType type, String resName) {
        String name = type.getDefaultUniqueName(mode);
        // E.g. name "N" with first extension "x" gives table "N.x" and swatch "N.xSwa".
        String file = UriParser.encode(name + "." + type.getExtension()[0]);
        try {
            FileObject root = getRoot();
            return ModeDataFactory.build(type, name, new TableFile(type, root.resolveFile(file)),
                    new SwatchFile(type, root.resolveFile(file + SWATCH)), mode);
        } catch (FileSystemException e) {
            ErrorLog.getInstance().logError(e.getMessage());
            // Callers must check for null, as the folder cannot be named.
            return null;
        }
    }

    /**
     * @return the folder of all modes, named by the setting MODES_DIR
     */
    static FileObject getBase() throws FileSystemException {
        String dir = OnyxApp.getProperty(MODES_DIR,
                OnyxApp.getProperty("onyx_home_dir") + File.separator + "printers");
        // getAbsoluteFile resolves a relative setting against the working directory.
        return VFS.getManager().toFileObject(new File(dir).getAbsoluteFile());
    }

    static String getName(FileObject file) {
        try {
            // Undoes the escapes encode added; a malformed escape falls back to the raw name.
            return UriParser.decode(file.getName().getBaseName());
        } catch (FileSystemException e) {
            return file.getName().getBaseName();
        }
    }

    /**
     * Writes the mode's Mode.xml and, when it has ratings, its Ratings.xml.
     */
    public static boolean saveMode(IMode mode) {
        try {
            FileObject root = mode.getRepository().getRoot();
            // Needed before the first write, when the mode's folder does not exist yet.
            root.createFolder();
            ModeFile file = new ModeFile();
            file.mode = mode;
            for (IModeData data : mode.getModeData()) {
                Chart chart = new Chart();
                chart.type = data.getType();
                chart.name = data.getName();
                // The flags stored below must agree with where these files lie, or loadMode looks
                // in the wrong folder.
                chart.table = data.getTable().getFile().getName().getBaseName();
                chart.swatch = data.getSwatch().getFile().getName().getBaseName();
                chart.isDefault = data.isDefault();
                chart.shared = data.isShared();
                chart.linked = data.isLinked();
                file.charts.add(chart);
            }
            // Mode.xml is written first, so a failure on Ratings.xml leaves it written yet returns
            // false.
            write(root.resolveFile(MODE_FILE), file);
            ProfileInformation ratings = mode.getProfileInformation();
            // With no ratings, an older Ratings.xml is left in place.
            if (ratings != null) {
                write(root.resolveFile(RATINGS_FILE), ratings);
            }
            return true;
        } catch (IOException e) {
            ErrorLog.getInstance().logError("cannot save the mode " + mode.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads a mode from its folder.
     *
     * @return the mode, or null when the folder holds none
     */
    static IMode loadMode(FileObject folder, IMedia media) {
        try {
            FileObject file = folder.resolveFile(MODE_FILE);
            if (!file.exists()) {
                return null;
            }
            ModeFile stored = (ModeFile) read(file);
            BasicMode mode = (BasicMode) stored.mode;
            // The name comes from the folder, overriding whatever Mode.xml held.
            mode.setName(folder.getName().getBaseName());
            mode.setMedia(media);
            // modeData is not stored, so it must be set before charts are added.
            mode.setModeData(new ArrayList<IModeData>());
            FileObject shared = getBase().resolveFile(SHARED_DIR);
            for (Chart chart : stored.charts) {
                // Shared and linked charts both keep their files in the shared folder.
                FileObject dir = chart.shared || chart.linked ? shared : folder;
                BasicModeData data = (BasicModeData) ModeDataFactory.build(chart.type, chart.name,
                        new TableFile(chart.type, dir.resolveFile(chart.table)),
                        new SwatchFile(chart.type, dir.resolveFile(chart.swatch)), mode);
                data.setDefault(chart.isDefault);
                data.setShared(chart.shared);
                data.setLinked(chart.linked);
                mode.addModeData(data);
            }
            return mode;
        } catch (Exception e) {
            ErrorLog.getInstance().logError("cannot read the mode in " + folder.getName() + ": " + e);
            return null;
        }
    }

    /**
     * Deletes the mode's folder with all its files.
     *
     * @return true when the folder is gone
     */
    public static boolean deleteMode(IMode mode) {
        try {
            FileObject root = mode.getRepository().getRoot();
            // SELECT_ALL takes the folder and everything under it.
            root.delete(Selectors.SELECT_ALL);
            // Also true when the folder never existed.
            return !root.exists();
        } catch (FileSystemException e) {
            ErrorLog.getInstance().logError("cannot delete the mode " + mode.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Moves the mode's folder to the new name and points the mode's own charts at their moved
     * files; the caller then renames the mode.
     *
     * @return false when a mode of that name exists or the folder cannot be moved
     */
    public static boolean renameMode(IMode mode, String name) {
        try {
            FileObject root = mode.getRepository().getRoot();
            // The new folder is a sibling, under the same media folder.
            FileObject target = root.getParent().resolveFile(UriParser.encode(name));
            if (target.exists()) {
                return false;
            }
            // A mode never saved has no folder; its charts are still repointed.
            if (root.exists()) {
                root.moveTo(target);
            }
            for (IModeData data : mode.getModeData()) {
                // Shared and linked charts keep their files in the shared folder, which the move
                // does not touch.
                if (!data.isShared() && !data.isLinked()) {
                    ((BasicModeData) data).setFiles(
                            new TableFile(data.getType(), target.resolveFile(data.getTable().getFile().getName().getBaseName())),
                            new SwatchFile(data.getType(), target.resolveFile(data.getSwatch().getFile().getName().getBaseName())));
                }
            }
            return true;
        } catch (FileSystemException e) {
            ErrorLog.getInstance().logError("cannot rename the mode " + mode.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads the mode's stored ratings, if any, into the mode. The mode asks only when it has none,
     * so reload changes nothing here.
     */
    public static void loadRatings(IMode mode, boolean reload) {
        try {
            FileObject file = mode.getRepository().getRoot().resolveFile(RATINGS_FILE);
            if (file.exists()) {
                mode.setProfileInformation((ProfileInformation) read(file));
            }
        } catch (Exception e) {
            ErrorLog.getInstance().logError("cannot read the ratings of " + mode.getName() + ": " + e);
        }
    }

    /**
     * Moves a chart's files to the shared store, under its name or, when that is taken, the name
     * with the first free number, marks the chart shared and saves its mode.
     *
     * @return the chart, now shared (unchanged when its files cannot be moved)
     */
    public static IModeData shareModeData(IModeData data) {
        try {
            FileObject shared = getBase().resolveFile(SHARED_DIR);
            shared.createFolder();
            String ext = "." + data.getType().getExtension()[0];
            String name = data.getName();
            // Only the table name is tested; "C" taken gives "C1", then "C2", each number added to
            // the original name.
            for (int i = 1; shared.resolveFile(UriParser.encode(name + ext)).exists(); i++) {
                name = data.getName() + i;
            }
            TableFile table = new TableFile(data.getType(), shared.resolveFile(UriParser.encode(name + ext)));
            SwatchFile swatch = new SwatchFile(data.getType(), shared.resolveFile(UriParser.encode(name + ext + SWATCH)));
            // move skips a missing source, so a chart whose files were never written is still
            // repointed and marked shared.
            move(data.getTable().getFile(), table.getFile());
            move(data.getSwatch().getFile(), swatch.getFile());
            ((BasicModeData) data).setFiles(table, swatch);
            ((BasicModeData) data).setShared(true);
        } catch (FileSystemException e) {
            ErrorLog.getInstance().logError("cannot share the chart " + data.getName() + ": " + e.getMessage());
            return data;
        }
        if (data.getMode() != null) {
            // Outside the try, so a failed move is not saved; saveMode logs its own errors.
            saveMode(data.getMode());
        }
        return data;
    }

    /**
     * Makes a chart of the mode linked to a shared chart's files; a chart not yet shared is shared
     * first. The chart is not added to the mode.
     */
    public static IModeData createSharedModeData(IMode mode, IModeData data) {
        if (!data.isShared() && !data.isLinked()) {
            // Shared first, so the link points at files in the shared folder.
            data = shareModeData(data);
        }
        // The link reuses the shared chart's TableFile and SwatchFile objects.
        BasicModeData link = (BasicModeData) ModeDataFactory.build(data.getType(), data.getName(), data.getTable(),
                data.getSwatch(), mode);
        link.setLinked(true);
        return link;
    }

    private static void move(FileObject src, FileObject dest) throws FileSystemException {
        if (src.exists()) {
            src.moveTo(dest);
        }
    }

    private static void write(FileObject file, Object object) throws IOException {
        // Serialised before the output stream is opened, so a serialisation failure leaves the
        // existing file untouched.
        String xml = xstream.toXML(object);
        try (Writer out = new OutputStreamWriter(file.getContent().getOutputStream(), "UTF-8")) {
            // toXML writes no declaration; this one names the writer's encoding.
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write(xml);
        }
    }

    private static Object read(FileObject file) throws IOException {
        // Must match the UTF-8 that write uses.
        try (Reader in = new InputStreamReader(file.getContent().getInputStream(), "UTF-8")) {
            return xstream.fromXML(in);
        }
    }
}
