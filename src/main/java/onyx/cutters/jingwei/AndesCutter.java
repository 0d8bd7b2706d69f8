package onyx.cutters.jingwei;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;

/**
 * The Andes cutter's strings, which its setting panels show.
 */
@LanguageResourceKey("cutters/jingwei")
public class AndesCutter {

	/**
	 * Strings are looked up by key against AndesCutter.class through the shared resource provider.
	 */
	protected static String getString(String key) {
		return ResourceProvider.Factory.getInstance().getString(AndesCutter.class, key);
	}
}
