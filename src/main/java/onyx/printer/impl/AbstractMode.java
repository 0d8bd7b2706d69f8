package onyx.printer.impl;

import onyx.printer.IMedia;
import onyx.printer.IMode;
import onyx.repository.ModeRepository;

/**
 * The part of a mode every kind of mode shares: its name and its media. Its repository folder
 * follows from these names, see ModeRepository.
 */
public abstract class AbstractMode implements IMode, Cloneable {

	protected String name;

	protected IMedia media;

	/** True when the mode is complete. */
	protected boolean complete;

	protected AbstractMode(String name, IMedia media) {
		this.name = name;
		this.media = media;
	}

	public String getName() {
		return name;
	}

	public IMedia getMedia() {
		return media;
	}

	public void setMedia(IMedia media) {
		this.media = media;
	}

	public ModeRepository getRepository() {
		// A new repository is made on each call, for the current name and media.
		return new ModeRepository(this);
	}

	/**
	 * @return a field-by-field copy
	 */
	@Override
	public AbstractMode clone() {
		try {
			// A shallow copy sharing name and media; BasicMode.clone then gives its clone its own
			// lists.
			return (AbstractMode) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
