package onyx.cutters.languages.gspgl;

import onyx.framework.utils.ByteString;

/**
 * A device feature the job wants; GSPGL asks the device whether it has it (command 34) and then
 * enables it (command 36). Both commands carry the feature's code, its position in ID plus one.
 */
public class GSPGLFeature
{
	/**
	 * Order matters: a feature's code is its ordinal plus one.
	 */
	public enum ID
	{
		AUTO_TARGET, COVER_OPEN_SENSOR, JOB_SCALING, MATERIAL_PRESENT_DETECTOR, MULTI_JOB_RUN_MODE,
		MULTI_TARGET, SKEW_CONTROL, SKEW_CONTROL_METHOD
	}

	private final ID id;
	private final boolean enabled;

	/**
	 * @param available whether the model offers it; the device's own answer decides
	 */
	public GSPGLFeature(ID id, boolean enabled, boolean available)
	{
		this.id = id;
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public ByteString enableCommand()
	{
		// AUTO_TARGET sends 1 and SKEW_CONTROL_METHOD sends 8. Reordering or inserting IDs changes
		// the codes.
		return new ByteString((byte) (id.ordinal() + 1));
	}
}
