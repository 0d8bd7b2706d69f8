package onyx.cutter;

/**
 * The settings a whole cut job is cut with.
 */
public interface ICutJobSetting extends ICutterSetting {
}
