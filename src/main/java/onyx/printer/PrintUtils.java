package onyx.printer;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;

/**
 * Helpers of the printer part. Its strings are those of the media manager.
 */
@LanguageResourceKey("mediamanager/media")
public final class PrintUtils {

    private PrintUtils() {
    }

    /**
     * @return the string for the key, or the key when there is none
     */
    public static String getString(String key) {
        // CMSType calls this for its display names while its constants are first built.
        return ResourceProvider.Factory.getInstance().getString(PrintUtils.class, key);
    }
}
