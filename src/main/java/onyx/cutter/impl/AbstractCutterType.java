package onyx.cutter.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import onyx.cutter.ICutter;
import onyx.cutter.ICutterType;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;

/**
 * Base of the cutter types. Each cutter of a type has a settings folder named by its description
 * in the type's folder, <onyx_home_dir>/cutters/<type id>; the type finds its cutters by listing
 * that folder.
 */
public abstract class AbstractCutterType implements ICutterType {

    private final String typeID;

    /**
     * The list is loaded on first use and then cached; it is null until then. Only the
     * synchronized public methods reach it.
     */
    private List<ICutter> cutters;

    /**
     * Class constructor.
     *
     * @param typeID the name of the type's folder
     */
    protected AbstractCutterType(String typeID) {
        this.typeID = typeID;
    }

    /**
     * Builds a cutter of this type on its existing settings folder.
     *
     * @param description the cutter's name
     * @param store the cutter's settings folder
     * @return the cutter
     */
    protected abstract ICutter createNewCutter(String description, File store);

    public int getPortNum() {
        return 0;
    }

    public synchronized Collection<ICutter> getCutterInstances() {
        // This is a copy, so callers cannot change the cached list.
        return new ArrayList<ICutter>(loadCutters());
    }

    public synchronized ICutter addCutter(String description) {
        List<ICutter> known = loadCutters();
        // The folder is named by the description, so two cutters with the same description share
        // one folder.
        File store = new File(getTypeFolder(), description);
        store.mkdirs();
        ICutter cutter = createNewCutter(description, store);
        known.add(cutter);
        // The list is kept sorted by description, in the same order loadCutters gives.
        known.sort(Comparator.comparing(ICutter::getDescription));
        return cutter;
    }

    public synchronized void deleteCutter(ICutter cutter) {
        // The cutter leaves the list first, so it disappears from listings even if deleting its
        // files fails.
        loadCutters().remove(cutter);
        if (cutter instanceof AbstractCutter) {
            // its settings are not saved again, whatever still holds the cutter
            Messenger.unsubscribe(((AbstractCutter) cutter).cutterSettingManager);
        }
        delete(cutter.getCutterSettingsRoot());
    }

    public int compareTo(ICutterType other) {
        // Types are ordered by model name.
        return getModelName().compareTo(other.getModelName());
    }

    private List<ICutter> loadCutters() {
        // The folder is listed only once. Cutter folders added on disk later are not seen.
        if (cutters == null) {
            cutters = new ArrayList<ICutter>();
            // listFiles gives null when the type folder is missing or cannot be read.
            File[] stores = getTypeFolder().listFiles(File::isDirectory);
            if (stores != null) {
                for (File store : stores) {
                    try {
                        cutters.add(createNewCutter(store.getName(), store));
                    } catch (RuntimeException e) {
                        ErrorLog.getInstance().logError("cannot load cutter " + store + ": " + e);
                    }
                }
            }
            cutters.sort(Comparator.comparing(ICutter::getDescription));
        }
        return cutters;
    }

    private File getTypeFolder() {
        return new File(OnyxApp.getProperty("onyx_home_dir"), "cutters" + File.separator + typeID);
    }

    private static void delete(File file) {
        // Deletion goes depth first, because File.delete removes only an empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A file that is already gone is not logged.
        if (!file.delete() && file.exists()) {
            ErrorLog.getInstance().logError("cannot delete " + file);
        }
    }
}
