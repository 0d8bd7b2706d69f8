package onyx.framework.utils;

/**
 * Helpers for writing XML text.
 */
public final class XMLUtil {

    private XMLUtil() {
    }

    /**
     * Escapes {@code & ' " > <} as entities and writes the characters 161 to 255 as numeric
     * references, e.g. 'é' becomes "&amp;#233;".
     *
     * @param string the text, may be null
     * @return the escaped text, or null for null
     */
    public static String sanitizeXMLString(String string) {
        if (string == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(string.length());
        for (char c : string.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                case '>': sb.append("&gt;"); break;
                case '<': sb.append("&lt;"); break;
                default:
                    if (c >= 161 && c <= 255) {
                        sb.append("&#").append((int) c).append(';');
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
