package onyx.cutter;

/**
 * The settings one layer of a cut job is cut with.
 */
public interface ICutLayerSetting extends ICutterSetting {
}
