package onyx.printer;

/**
 * The variable-dot curves of an ink configuration for one resolution, named as Resolution.getName
 * gives it. The curves are one array of values per drop size.
 */
public class VarDotResCurve {

    private final String res;

    private final double[][] varDotCurves;

    public VarDotResCurve(String res, double[][] varDotCurves) {
        this.res = res;
        // The array is kept as given; BasicMode.setInkConfig clones its outer array before use.
        this.varDotCurves = varDotCurves;
    }

    public String getRes() {
        return res;
    }

    public double[][] getVarDotCurves() {
        return varDotCurves;
    }
}
