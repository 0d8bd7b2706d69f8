package onyx.cutters.languages.dmpl;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A whole-number DMPL setting within min..max on a grid of step from min. A value outside the
 * range is clamped and one off the grid goes to the nearest step.
 */
public class DMPLBoundedRangeSetting extends DMPLSetting
{
	private final int min;
	private final int max;
	private final int step;
	private int value;

	public DMPLBoundedRangeSetting(DMPLSetting$ID settingID, int defaultValue, int min, int max, int step, boolean useDefaultValue)
	{
		super(settingID, useDefaultValue);
		this.min = min;
		this.max = max;
		this.step = step;
		// The default passes through the same clamp and snap as setValue.
		this.value = bound(defaultValue);
	}

	public void setValue(int newValue)
	{
		value = bound(newValue);
		proxyManager.updateProxies();
	}

	private int bound(int v)
	{
		v = Math.max(min, Math.min(max, v));
		if (step > 1)
			v = Math.min(max, min + Math.round((v - min) / (float) step) * step);
		return v;
	}

	protected String getValueText()
	{
		return String.valueOf(value);
	}

	protected JComponent createEditor()
	{
		// Unbounded, so that a value out of range reaches setValue and is clamped there.
		final JSpinner spinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(value), null, null, Integer.valueOf(step)));
		spinner.addChangeListener(e -> {
			// JSpinner.setValue in updateEditor fires a change event; the updating flag keeps that
			// refresh from being stored as input.
			if (!updating)
				setValue(((Number) spinner.getValue()).intValue());
		});
		return spinner;
	}

	protected void updateEditor(JComponent editor)
	{
		((JSpinner) editor).setValue(Integer.valueOf(value));
	}
}
