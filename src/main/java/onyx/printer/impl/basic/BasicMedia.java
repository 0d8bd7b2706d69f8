/*
 * Holds one media's name, its group and a list of its modes; addMode, removeMode and the list
 * returned by getAllModes all change that same list.
 */
package onyx.printer.impl.basic;

import java.util.ArrayList;
import java.util.Collection;

import onyx.printer.IMedia;
import onyx.printer.IMediaGroup;
import onyx.printer.IMode;

/**
 * A media with its modes; it joins its media group when made.
 */
public class BasicMedia implements IMedia {

	private final String name;
	private final IMediaGroup mediaGroup;
	private final Collection<IMode> modes = new ArrayList<IMode>();

	public BasicMedia(String name, BasicMediaGroup mediaGroup) {
		this.name = name;
		this.mediaGroup = mediaGroup;
		// Adding itself here puts every new media in its group's list at once, so no caller has to
		// add it.
		mediaGroup.getAllMedias().add(this);
	}

	public String getName() {
		return name;
	}

	public IMediaGroup getMediaGroup() {
		return mediaGroup;
	}

	public Collection<IMode> getAllModes() {
		return modes;
	}

	public void addMode(IMode mode) {
		modes.add(mode);
	}

	public void removeMode(IMode mode) {
		modes.remove(mode);
	}
}
