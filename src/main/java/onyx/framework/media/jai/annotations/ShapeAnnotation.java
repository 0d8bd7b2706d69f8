package onyx.framework.media.jai.annotations;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * A shape, filled or outlined, drawn in one colour.
 */
public class ShapeAnnotation extends Annotation {

    private final Shape shape;
    private final Color color;
    private final Stroke stroke;
    private final boolean filled;
    private final RenderingHints hints;

    /**
     * @param shape the shape, in image coordinates
     * @param transform applied to the shape, or null
     * @param color the colour
     * @param stroke the outline's stroke
     * @param filled true to fill the shape, false to draw its outline
     * @param hints rendering hints (e.g. anti-aliasing), or null
     */
    public ShapeAnnotation(Shape shape, AffineTransform transform, Color color, Stroke stroke,
            boolean filled, RenderingHints hints) {
        // The transform is applied once here; the stored shape is already transformed.
        this.shape = transform == null ? shape : transform.createTransformedShape(shape);
        this.color = color;
        this.stroke = stroke;
        this.filled = filled;
        this.hints = hints;
    }

    /**
     * @return the shape's bounds, grown by the stroke for an outline
     */
    public Rectangle getPlacement() {
        // A 10 by 10 rectangle at 0,0 with a 4-wide BasicStroke gives -2,-2,14,14. The stroke is
        // only used for outlines, so a filled shape may have none.
        return filled ? shape.getBounds() : stroke.createStrokedShape(shape).getBounds();
    }

    public void paint(Graphics2D g) {
        if (hints != null) {
            // Added hints stay on g; the "Annotator" operation passes each annotation its own
            // copy.
            g.addRenderingHints(hints);
        }
        g.setColor(color);
        if (filled) {
            g.fill(shape);
        } else {
            g.setStroke(stroke);
            g.draw(shape);
        }
    }
}
