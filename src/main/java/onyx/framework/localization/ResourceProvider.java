package onyx.framework.localization;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import onyx.framework.utils.ErrorLog;

/**
 * Looks up localised strings in the bundle named by the owner class's LanguageResourceKey. A
 * lookup never throws: a missing bundle or key gives the key back.
 */
public class ResourceProvider {

    /**
     * Hands out the application's resource provider.
     */
    public static class Factory {

        /**
         * One instance, created when Factory is first used.
         */
        private static final ResourceProvider instance = new ResourceProvider();

        public static ResourceProvider getInstance() {
            return instance;
        }
    }

    /**
     * Protected: other instances come only from subclasses or this package.
     */
    protected ResourceProvider() {
    }

    /**
     * Returns the string for a key in the owner's bundle, in the default locale.
     *
     * @param owner a class carrying a LanguageResourceKey
     * @param key the string key
     * @return the string, or the key when it cannot be found
     */
    public String getString(Class<?> owner, String key) {
        LanguageResourceKey bundleKey = owner.getAnnotation(LanguageResourceKey.class);
        // A class without the annotation gets its key back, and nothing is logged.
        if (bundleKey == null) {
            return key;
        }
        try {
            // "core/comm" becomes the base name "core.comm", loaded through the owner's class
            // loader with ResourceBundle's usual locale fallback.
            return ResourceBundle.getBundle(bundleKey.value().replace('/', '.'), Locale.getDefault(),
                    owner.getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle and a missing key both end here.
            ErrorLog.getInstance().logDebug("no string " + key + " in " + bundleKey.value());
            return key;
        }
    }
}
