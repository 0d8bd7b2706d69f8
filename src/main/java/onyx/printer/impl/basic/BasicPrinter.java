package onyx.printer.impl.basic;

import java.util.ArrayList;
import java.util.Collection;

import onyx.printer.IDotPattern;
import onyx.printer.IMediaGroup;
import onyx.printer.IPrinter;
import onyx.printer.ResData;

/**
 * A printer with its media groups and what it enables.
 */
public class BasicPrinter implements IPrinter {

	private final String name;
	private final Collection<IMediaGroup> mediaGroups = new ArrayList<IMediaGroup>();
	/**
	 * The enabled sets are kept as given, not copied, and may be null.
	 */
	private final Collection<String> enabledInkConfigurations;
	private final ArrayList<IDotPattern> enabledDotPatterns;
	private final Collection<ResData> enabledResData;

	/**
	 * @param name the printer's name
	 * @param inkConfigurations the names of the enabled ink configurations, or null
	 * @param dotPatterns the enabled dot patterns, or null for any
	 * @param resData the enabled resolutions, or null for any
	 */
	public BasicPrinter(String name, Collection<String> inkConfigurations, ArrayList<IDotPattern> dotPatterns,
			Collection<ResData> resData) {
		this.name = name;
		this.enabledInkConfigurations = inkConfigurations;
		this.enabledDotPatterns = dotPatterns;
		this.enabledResData = resData;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, not a copy, so media groups are added through it.
	 */
	public Collection<IMediaGroup> getMediaGroups() {
		return mediaGroups;
	}

	public Collection<String> getEnabledInkConfigurations() {
		return enabledInkConfigurations;
	}

	public ArrayList<IDotPattern> getEnabledDotPatterns() {
		return enabledDotPatterns;
	}

	public Collection<ResData> getEnabledResData() {
		return enabledResData;
	}
}
