/*
 * An on/off DMPL setting whose value text is ON or OFF; the panel's check box stores its state
 * through setState.
 */
package onyx.cutters.languages.dmpl;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * An on/off DMPL setting, sent as ON or OFF.
 */
public class DMPLBooleanSetting extends DMPLSetting
{
	private boolean state;

	public DMPLBooleanSetting(DMPLSetting$ID settingID, boolean defaultState, boolean useDefaultValue)
	{
		super(settingID, useDefaultValue);
		this.state = defaultState;
	}

	public void setState(boolean state)
	{
		this.state = state;
		// Refreshes every open panel of this setting, including the one whose check box sent the
		// change.
		proxyManager.updateProxies();
	}

	protected String getValueText()
	{
		return state ? "ON" : "OFF";
	}

	protected JComponent createEditor()
	{
		final JCheckBox box = new JCheckBox();
		box.addActionListener(e -> setState(box.isSelected()));
		return box;
	}

	protected void updateEditor(JComponent editor)
	{
		((JCheckBox) editor).setSelected(state);
	}
}
