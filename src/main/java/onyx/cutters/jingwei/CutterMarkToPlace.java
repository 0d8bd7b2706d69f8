package onyx.cutters.jingwei;

import java.awt.Point;

import onyx.core.cutter.CustomCutMark;

/**
 * A mark and where it goes on the media: its top-left corner, in hundredths of a millimetre.
 */
public class CutterMarkToPlace {

    private final CustomCutMark mark;
    /**
     * The Point is stored and returned as passed, so a caller that changes it also moves the mark.
     */
    private final Point location;

    public CutterMarkToPlace(CustomCutMark mark, Point location) {
        this.mark = mark;
        this.location = location;
    }

    public CustomCutMark getMark() {
        return mark;
    }

    public Point getLocation() {
        return location;
    }
}
