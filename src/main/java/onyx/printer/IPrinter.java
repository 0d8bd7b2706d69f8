package onyx.printer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A printer with its media groups, and what it enables: ink configurations, dot patterns and
 * resolutions. A null list means the printer names none.
 */
public interface IPrinter {

    String getName();

    Collection<IMediaGroup> getMediaGroups();

    Collection<String> getEnabledInkConfigurations();

    /**
     * BasicMode.isEditable matches dot patterns by name.
     */
    ArrayList<IDotPattern> getEnabledDotPatterns();

    /**
     * BasicMode.isEditable matches resolutions with Resolution.equals, exact to the double.
     */
    Collection<ResData> getEnabledResData();
}
