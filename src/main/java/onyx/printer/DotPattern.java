/*
 * Represents a named halftone dot pattern with availability and editability flags. A static list
 * holds fourteen built-in templates in a fixed order, and getDotPatternList hands out clones so
 * callers can change flags without touching the templates. Equality and hashing use the name
 * alone.
 */
package onyx.printer;

import java.util.ArrayList;

import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.provider.UriParser;

public class DotPattern implements Cloneable, IDotPattern {

    public static final String STOCHASTIC = "Stochastic";
    public static final String FDRP_ENHANCED = "FDRP Enhanced";
    public static final String FDRP_DIFFUSION = "FDRP Diffusion";
    public static final String FDRP_LINE = "FDRP Line";
    public static final String FDRP_PLUS = "FDRP Plus";
    public static final String ORDERED_DITHER = "Ordered Dither";
    public static final String SCREEN = "Screen";
    public static final String HALFTONE = "Halftone";
    public static final String CONTONE = "Contone";
    public static final String LINE_SCREEN = "Line Screen";
    public static final String SMOOTH_SCREEN = "Smooth Screen";
    
    public static final String ENHANCED_STOCH = "Enhanced Stochastic";   
    public static final String LINE_STOCHASTIC = "Line Stochastic";
    public static final String SCREEN_STOCHASTIC = "Screen Stochastic";

    /**
     * Template instances, filled once in the static block. Their flags stay at false unless
     * something changes these objects directly.
     */
    private static ArrayList<DotPattern> dotPatternList;

    static {
        dotPatternList = new ArrayList<DotPattern>();
        dotPatternList.add(new DotPattern(SCREEN_STOCHASTIC));
        dotPatternList.add(new DotPattern(LINE_STOCHASTIC));
        dotPatternList.add(new DotPattern(ENHANCED_STOCH));
        dotPatternList.add(new DotPattern(STOCHASTIC));
        dotPatternList.add(new DotPattern(FDRP_ENHANCED));
        dotPatternList.add(new DotPattern(FDRP_DIFFUSION));
        dotPatternList.add(new DotPattern(FDRP_LINE));
        dotPatternList.add(new DotPattern(FDRP_PLUS));
        dotPatternList.add(new DotPattern(ORDERED_DITHER));
        dotPatternList.add(new DotPattern(SCREEN));
        dotPatternList.add(new DotPattern(HALFTONE));
        dotPatternList.add(new DotPattern(CONTONE));
        dotPatternList.add(new DotPattern(LINE_SCREEN));
        dotPatternList.add(new DotPattern(SMOOTH_SCREEN));
    }

    public String name;
    private boolean available = false;
    private boolean editable = false;

    public DotPattern(String name) {
        try {
            // Percent escapes in the name are decoded, so "FDRP%20Plus" becomes "FDRP Plus". Names
            // without escapes, such as the built-in ones, pass through unchanged. If decoding
            // throws, the raw text is kept.
            this.name = UriParser.decode(name);
        } catch (FileSystemException e) {
            this.name = name;
        }
    }

    /**
     * Copies name and availability only, so a copy made this way always starts not editable.
     */
    protected DotPattern(DotPattern pattern) {
        this.name = pattern.name;
        this.available = pattern.available;
    }

    public String getName() {
        return name;
    }

    public void setName(String pName) {
        this.name = pName;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String toString() {
        return getName();
    }

    public static ArrayList<DotPattern> getDotPatternList() {
        ArrayList<DotPattern> list = new ArrayList<DotPattern>();
        // Each caller gets its own clones, so setAvailable or setEditable on the returned items
        // leaves the templates unchanged.
        for (DotPattern pattern : dotPatternList)
            list.add(pattern.clone());

        return list;
    }

    public DotPattern clone() {
        try {
            // super.clone already copies every field, editable included. The two assignments that
            // follow repeat the name and availability copies.
            DotPattern dp = (DotPattern)super.clone();
            dp.name = this.name;
            dp.available = this.available;
            return dp;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch only marks a case the runtime should
            // never produce.
            throw new InternalError();
        }
    }

    /**
     * Only the name decides equality, so a clone equals its template whatever its flags. Two null
     * names are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DotPattern))
            return false;
        DotPattern other = (DotPattern)obj;
        if (this.name != null ? !this.name.equals(other.name) : other.name != null)
            return false;
        return true;
    }

    /**
     * Matches equals by hashing the name alone, with 0 for a null name.
     */
    public int hashCode() {
        if (name != null) return name.hashCode();
        else return 0;
    }
}
