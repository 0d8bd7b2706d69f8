/*
 * Stand-in for javax.media.jai.JAI of Java Advanced Imaging (JAI), which Maven Central does not
 * serve. Only create(...) is called by the project; operations are Java2D functions registered
 * by name (in real JAI through its OperationRegistry).
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Runs imaging operations by name.
 */
public final class JAI {

    private static final Map<String, Function<ParameterBlockJAI, BufferedImage>> operations =
            new ConcurrentHashMap<String, Function<ParameterBlockJAI, BufferedImage>>();

    private JAI() {
    }

    /**
     * Registers an operation (stand-in for JAI's OperationRegistry); a second registration of
     * the same name replaces the first.
     */
    public static void register(String name, Function<ParameterBlockJAI, BufferedImage> operation) {
        operations.put(name, operation);
    }

    static boolean isRegistered(String name) {
        return operations.containsKey(name);
    }

    /**
     * @param name a registered operation
     * @param pb its sources and parameters
     * @param hints rendering hints (not used by the stand-in)
     * @return the result
     */
    public static RenderedOp create(String name, ParameterBlockJAI pb, RenderingHints hints) {
        Function<ParameterBlockJAI, BufferedImage> operation = operations.get(name);
        if (operation == null) {
            throw new IllegalArgumentException("no JAI operation " + name);
        }
        // Runs the operation here; JAI's RenderedOp renders lazily, when its pixels are first
        // needed.
        return new RenderedOp(operation.apply(pb));
    }
}
