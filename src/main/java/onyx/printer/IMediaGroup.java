package onyx.printer;

import java.util.Collection;

/**
 * A group of media of one printer.
 */
public interface IMediaGroup {

    String getName();

    Collection<IMedia> getAllMedias();

    /**
     * When it checks the printer, BasicMode.isEditable treats a null printer as not editable.
     */
    IPrinter getPrinter();
}
