package onyx.framework.media.jai.operator;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Collection;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;

import onyx.framework.media.jai.annotations.Annotation;

/**
 * The JAI operation "Annotator": draws its source (index 0) at its placement and paints the
 * annotations over it. Parameters: "annotations" (a Collection of Annotation) and
 * "sourcePlacements" (a Point array whose first point is the source's top-left corner). The
 * result covers the source and every annotation; its origin is their union's top-left corner.
 */
public final class AnnotatorDescriptor {

    /**
     * Read and written only inside the synchronized initialize().
     */
    private static boolean registered;

    private AnnotatorDescriptor() {
    }

    /**
     * Registers the operation with JAI; later calls do nothing.
     */
    public static synchronized void initialize() {
        if (!registered) {
            JAI.register("Annotator", AnnotatorDescriptor::annotate);
            registered = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static BufferedImage annotate(ParameterBlockJAI pb) {
        BufferedImage source = ((PlanarImage) pb.getSource(0)).getAsBufferedImage();
        Collection<Annotation> annotations = (Collection<Annotation>) pb.getObjectParameter("annotations");
        // Only the first placement is used.
        Point origin = ((Point[]) pb.getObjectParameter("sourcePlacements"))[0];

        // The source 100 by 80 at 0,0 plus an annotation at -10,-5 of size 20 by 20 gives bounds
        // -10,-5,110,85.
        Rectangle bounds = new Rectangle(origin.x, origin.y, source.getWidth(), source.getHeight());
        // The annotations are walked twice, so the collection must hold the same elements both
        // times; later ones paint over earlier ones.
        for (Annotation a : annotations) {
            bounds.add(a.getPlacement());
        }
        // TYPE_INT_RGB has no alpha, and pixels not covered by the source or an annotation stay
        // black.
        BufferedImage result = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        // Maps image coordinates so that the union's top-left corner lands on pixel 0,0.
        g.translate(-bounds.x, -bounds.y);
        g.drawImage(source, origin.x, origin.y, null);
        for (Annotation a : annotations) {
            // A copy per annotation, so colour, stroke and hints set by one never carry over to
            // the next.
            Graphics2D ag = (Graphics2D) g.create();
            a.paint(ag);
            ag.dispose();
        }
        g.dispose();
        return result;
    }
}
