package onyx.printer;

import java.util.Collection;

/**
 * A media of a media group, with the modes made for it.
 */
public interface IMedia {

    String getName();

    Collection<IMode> getAllModes();

    IMediaGroup getMediaGroup();

    /**
     * BasicMode.remove calls this only after the mode's files are deleted.
     */
    void removeMode(IMode mode);
}
