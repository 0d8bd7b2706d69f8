package onyx.framework.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import onyx.framework.utils.ErrorLog;

/**
 * Application-wide settings. A value is looked up in the system properties first (so
 * -Donyx_home_dir=... picks the program's home), then in onyx.properties in the home folder,
 * where setProperty keeps values across runs.
 */
public final class OnyxApp {

    private static final String HOME = "onyx_home_dir";

    private static final String SETTINGS_FILE = "onyx.properties";

    private OnyxApp() {
    }

    /**
     * @param key the setting's name
     * @return the setting's value, or null when it is not set
     */
    public static String getProperty(String key) {
        // A system property always wins, even over a value that setProperty stored in the file.
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        // The home folder is never read from the settings file, which lives inside it.
        // settingsFile calls getProperty(HOME), so this branch stops that lookup from recursing.
        if (HOME.equals(key)) {
            return System.getProperty("user.home") + File.separator + ".onyx";
        }
        // The file is read again on every lookup; nothing is cached.
        return load().getProperty(key);
    }

    /**
     * @param key the setting's name
     * @param def the value to give when the setting is not set
     * @return the setting's value, or def
     */
    public static String getProperty(String key, String def) {
        String value = getProperty(key);
        return value == null ? def : value;
    }

    /**
     * Stores a setting in the settings file of the home folder.
     *
     * @param key the setting's name
     * @param value the new value
     */
    public static synchronized void setProperty(String key, String value) {
        // This is read, change and write of the whole file. The lock only orders calls within this
        // program.
        Properties props = load();
        props.setProperty(key, value);
        File file = settingsFile();
        // The home folder is created on the first write.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            // A failed write is only logged, and the new value is lost.
            ErrorLog.getInstance().logError(e.toString());
        }
    }

    /**
     * @return true when the program runs in debug mode (-Ddebug_mode=true or the setting)
     */
    public static boolean debugMode() {
        // Only "true" in any case gives true; an unset value gives false.
        return Boolean.parseBoolean(getProperty("debug_mode"));
    }

    private static synchronized Properties load() {
        Properties props = new Properties();
        File file = settingsFile();
        // A missing file gives empty settings; a read error gives whatever was read before it.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                ErrorLog.getInstance().logError(e.toString());
            }
        }
        return props;
    }

    private static File settingsFile() {
        return new File(getProperty(HOME), SETTINGS_FILE);
    }
}
