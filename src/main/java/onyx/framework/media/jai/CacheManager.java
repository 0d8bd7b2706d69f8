package onyx.framework.media.jai;

import java.awt.RenderingHints;

/**
 * Hands out the rendering hints that name an image cache for JAI operations.
 */
public final class CacheManager {

    private CacheManager() {
    }

    /**
     * @param name the cache's name, e.g. "DEFAULT_CACHE"
     * @return the hints for that cache; empty, because operations are computed at once and their
     *         results are not cached
     */
    public static RenderingHints getCacheHint(String name) {
        // An empty hints map whatever the name, and a new one each call.
        return new RenderingHints(null);
    }
}
