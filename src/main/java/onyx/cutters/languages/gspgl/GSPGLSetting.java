package onyx.cutters.languages.gspgl;

import onyx.framework.utils.ByteString;

/**
 * A GSPGL device parameter, sent as plot data "<mnemonic><value>;". The value is clamped to
 * min..max; a setting in units is given in hundredths of a millimetre and sent in device units.
 */
public class GSPGLSetting
{
	public enum ID
	{
		SPEED("VS"), ACCELERATION("AS"), FORCE("FS"), OFFSET("TO"), POUNCE("PO");

		private final String mnemonic;

		private ID(String mnemonic)
		{
			this.mnemonic = mnemonic;
		}
	}

	private final ID id;
	private final float value;
	private final boolean units;

	/**
	 * @param defaultVal the device's own default, which is not sent
	 */
	public GSPGLSetting(ID id, float value, float min, float max, float defaultVal, boolean units)
	{
		this.id = id;
		// Clamps the value: 150 with min 0 and max 100 gives 100. If min exceeds max, the result
		// is min.
		this.value = Math.max(min, Math.min(max, value));
		this.units = units;
	}

	public ByteString toByteString()
	{
		String text;
		if (units)
			text = String.valueOf(GSPGLUtils.convertToUnits(Math.round(value)));
		else
			text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
		return new ByteString(id.mnemonic + text + ";");
	}
}
