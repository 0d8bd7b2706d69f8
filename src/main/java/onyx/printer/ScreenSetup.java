package onyx.printer;

/**
 * The screen setup of a mode. Copies of a mode share it.
 */
public class ScreenSetup {
}
