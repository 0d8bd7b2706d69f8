package onyx.cutter;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import onyx.framework.activeobject.ActiveObjectDelegate;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ErrorLog;

/**
 * Keeps one of a cutter's lists of settings (job or layer settings), in the user's order, and the
 * name of its default setting, as UTF-8 XStream XML in a file in the cutter's settings folder.
 * A missing file, or one that cannot be read, gives the defaults: one new setting, the default,
 * saved at once.
 *
 * @param <T> the kind of setting
 */
abstract class CutSettingListManager<T extends ICutterSetting> implements IVisualProxyProvider {

    /**
     * Transient fields are left out by XStream, so the file holds only the settings and the
     * default's name.
     */
    transient ICutter cutter;

    private transient File dataFile;

    private transient XStream xstream;

    transient VisualProxyManager proxyManager;

    /** the settings, in the user's order; only ever refilled, so views may hold on to it */
    final List<T> settings = new ArrayList<T>();

    /** the name of the default setting */
    private String defaultSetting;

    /**
     * @param cutter the cutter whose settings folder holds the file
     * @param fileName the file's name
     */
    CutSettingListManager(ICutter cutter, String fileName) {
        this.cutter = cutter;
        dataFile = new File(cutter.getCutterSettingsRoot(), fileName);
        xstream = new XStream();
        // Reading accepts only XStream's default types and classes under onyx. A file naming
        // another class fails to read, and load falls back to the defaults.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] {"onyx.**"});
        // The root element is named after the concrete class. Renaming the class makes older files
        // fall back to the defaults.
        xstream.alias(getClass().getSimpleName(), getClass());
        proxyManager = new VisualProxyManager();
        // load calls the abstract createSetting before any subclass constructor body has run.
        load();
    }

    /**
     * @return a new setting of the cutter, for the defaults
     */
    abstract T createSetting();

    /**
     * @return the setting of that name, null when there is none
     */
    T getSetting(String name) {
        for (T setting : settings) {
            // The first match wins when names repeat. A null name matches nothing.
            if (setting.getName().equals(name)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * @return the default setting, else the first one; null when there is none
     */
    T getDefault() {
        T setting = getSetting(defaultSetting);
        // A null or stale default name falls back to the first setting; an empty list gives null.
        return setting != null || settings.isEmpty() ? setting : settings.get(0);
    }

    /**
     * Adds a setting unless the list holds it already, and saves.
     */
    void addSetting(T setting) {
        // contains uses equals. The list is saved even when the setting was already there, so
        // edits to it are stored.
        if (!settings.contains(setting)) {
            settings.add(setting);
        }
        activeSave();
        proxyManager.updateProxies();
    }

    void setDefault(T setting) {
        // Only the name is kept. Renaming the setting later breaks the link, and getDefault then
        // returns the first setting.
        defaultSetting = setting.getName();
        activeSave();
        proxyManager.updateProxies();
    }

    void removeSetting(T setting) {
        settings.remove(setting);
        activeSave();
        proxyManager.updateProxies();
    }

    /**
     * Saves on the active object's thread.
     */
    void activeSave() {
        // When no active object takes the call, the save runs at once on the caller's thread.
        if (!ActiveObjectDelegate.getActiveDelegate().queueActiveMethod(this::save)) {
            save();
        }
    }

    void save() {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(dataFile), StandardCharsets.UTF_8)) {
            // XStream's toXML writes no XML declaration, so the header that names UTF-8 is written
            // here.
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xstream.toXML(this, out);
        } catch (Exception e) {
            // A failed save is only logged; the in-memory list keeps the changes.
            ErrorLog.getInstance().logError("cannot save " + dataFile + ": " + e);
        }
    }

    /**
     * Reads the settings back from the file, dropping changes made since the last save.
     */
    @SuppressWarnings("unchecked")
    void load() {
        CutSettingListManager<T> stored = null;
        if (dataFile.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
                // XStream builds the stored object without running field initializers, so its
                // settings list may be null.
                stored = (CutSettingListManager<T>) xstream.fromXML(in);
            } catch (Exception e) {
                ErrorLog.getInstance().logError("cannot read " + dataFile + ", using the defaults: " + e);
            }
        }
        // Cleared in place, so views holding the list see the reloaded contents.
        settings.clear();
        if (stored != null && stored.settings != null) {
            // A stored empty list stays empty, with no default created; getDefault then returns
            // null.
            settings.addAll(stored.settings);
            defaultSetting = stored.defaultSetting;
        } else {
            T setting = createSetting();
            settings.add(setting);
            defaultSetting = setting.getName();
            // Written at once with save, not activeSave, so the defaults exist on disk while the
            // constructor is still running.
            save();
        }
        proxyManager.updateProxies();
    }

    static String getString(String label) {
        return CutProvider.getString(label);
    }
}
