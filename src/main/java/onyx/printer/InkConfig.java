package onyx.printer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A named ink configuration of a printer: its ink units and variable-dot curves, each either for
 * all resolutions or for one.
 */
public class InkConfig extends ModeValue {

    private final String name;

    private double[][] varDotCurves;

    private Collection<VarDotResCurve> varDotResCurves;

    private Collection<InkUnit> inkUnits;

    public InkConfig(String name, Collection<InkUnit> inkUnits, Collection<VarDotResCurve> varDotResCurves) {
        this.name = name;
        // Both lists are copied, so later changes to the caller's lists do not reach this config;
        // a null inkUnits throws NullPointerException.
        this.inkUnits = new ArrayList<InkUnit>(inkUnits);
        this.varDotResCurves = varDotResCurves == null ? null : new ArrayList<VarDotResCurve>(varDotResCurves);
    }

    public String getName() {
        return name;
    }

    /**
     * @return the curves for all resolutions, or null
     */
    public double[][] getVarDotCurves() {
        return varDotCurves;
    }

    public void setVarDotCurves(double[][] varDotCurves) {
        this.varDotCurves = varDotCurves;
    }

    /**
     * @return the curves for single resolutions, or null
     */
    public Collection<VarDotResCurve> getVarDotResCurves() {
        return varDotResCurves;
    }

    public Collection<InkUnit> getInkUnits() {
        return inkUnits;
    }

    public void setInkUnits(Collection<InkUnit> inkUnits) {
        // Keeps the given collection itself, not a copy.
        this.inkUnits = inkUnits;
    }

    /**
     * A copy with its own list of ink units, so a mode's copy never changes the printer's.
     */
    @Override
    public InkConfig clone() {
        InkConfig clone = (InkConfig) copy();
        // copy() is shallow, so both curve fields and the InkUnit objects stay shared; only the
        // list of units is new.
        clone.inkUnits = new ArrayList<InkUnit>(inkUnits);
        return clone;
    }
}
