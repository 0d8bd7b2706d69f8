package onyx.cutter;

/**
 * The settings one layer of a cut job is cut with.
 */
public interface ICutLayerSetting extends ICutterSetting {

    /**
     * @return the tool the layer is cut with, 1 to 15 a knife or other tool; 0, the pen, unless
     *         a setting chooses a tool
     */
    public default int getToolSelected() {
        // Settings with no tool choice keep this value, which selects the pen.
        return 0;
    }
}
