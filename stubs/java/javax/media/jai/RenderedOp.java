/*
 * Stand-in for javax.media.jai.RenderedOp of Java Advanced Imaging (JAI), which Maven Central
 * does not serve. Only the members the project calls; the operation is computed at once.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * The result of an imaging operation.
 */
public class RenderedOp extends PlanarImage {

    /**
     * @param image the operation's result (stand-in constructor)
     */
    public RenderedOp(BufferedImage image) {
        super(image);
    }
}
