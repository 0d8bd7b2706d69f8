package onyx.printer;

/**
 * A resolution scale adjustment of a mode. Copies of a mode share it.
 */
public class ResScaleAdjust {
}
