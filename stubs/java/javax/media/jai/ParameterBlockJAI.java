/*
 * Stand-in for javax.media.jai.ParameterBlockJAI of Java Advanced Imaging (JAI), which Maven
 * Central does not serve. Only the members the project calls.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Map;

/**
 * The sources and named parameters of one operation. As in JAI, the operation must be
 * registered before its parameter block is made.
 */
public class ParameterBlockJAI extends ParameterBlock {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> parameters = new HashMap<String, Object>();

    /**
     * @param operationName a registered operation
     * @throws IllegalArgumentException when no operation of that name is registered
     */
    public ParameterBlockJAI(String operationName) {
        if (!JAI.isRegistered(operationName)) {
            throw new IllegalArgumentException("no JAI operation " + operationName);
        }
    }

    public ParameterBlockJAI setParameter(String name, Object value) {
        // Takes any name; JAI rejects names the operation does not define.
        parameters.put(name, value);
        return this;
    }

    public Object getObjectParameter(String name) {
        return parameters.get(name);
    }
}
