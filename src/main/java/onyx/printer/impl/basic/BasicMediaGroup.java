/*
 * Holds a media group's name, its printer and the live media list that each new BasicMedia adds
 * itself to.
 */
package onyx.printer.impl.basic;

import java.util.ArrayList;
import java.util.Collection;

import onyx.printer.IMedia;
import onyx.printer.IMediaGroup;
import onyx.printer.IPrinter;

/**
 * A media group; it joins its printer when made.
 */
public class BasicMediaGroup implements IMediaGroup {

	private final String name;
	private final BasicPrinter printer;
	private final Collection<IMedia> medias = new ArrayList<IMedia>();

	public BasicMediaGroup(String name, BasicPrinter printer) {
		this.name = name;
		this.printer = printer;
		// The group joins its printer's list as it is made, so creating it is enough to attach it.
		printer.getMediaGroups().add(this);
	}

	public String getName() {
		return name;
	}

	public Collection<IMedia> getAllMedias() {
		return medias;
	}

	public IPrinter getPrinter() {
		return printer;
	}
}
