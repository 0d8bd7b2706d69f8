package onyx.framework.media.jai.annotations;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something drawn over an image by the "Annotator" operation.
 */
public abstract class Annotation {

    /**
     * @return the area the annotation covers, in image coordinates
     */
    public abstract Rectangle getPlacement();

    /**
     * Draws the annotation.
     *
     * @param g the graphics of the image, in image coordinates
     */
    public abstract void paint(Graphics2D g);
}
