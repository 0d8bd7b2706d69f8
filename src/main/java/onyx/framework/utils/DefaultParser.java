package onyx.framework.utils;

/**
 * Reads numbers the user or a cut file gives as text.
 */
public final class DefaultParser {

    private DefaultParser() {
    }

    /**
     * @param value a number, with a point or a comma before its decimals, e.g. "0.197" or "0,197"
     * @return the number
     * @throws NumberFormatException when the text is not a number
     */
    public static double parseDouble(String value) {
        // "1,5" reads as 1.5, but text using both marks, like "1,234.5", throws. A null value
        // throws NullPointerException.
        return Double.parseDouble(value.trim().replace(',', '.'));
    }
}
