package onyx.cutters.languages.dmpl;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A DMPL setting whose value is free text; the panel stores it on Enter or when the field loses
 * the focus.
 */
public class DMPLStringSetting extends DMPLSetting
{
	/**
	 * Holds the text as entered, null included; it is sent as given, without trimming or checking.
	 */
	protected String value;

	public DMPLStringSetting(DMPLSetting$ID settingID, String defaultValue, boolean useDefaultValue)
	{
		super(settingID, useDefaultValue);
		this.value = defaultValue;
	}

	public void setValue(String value)
	{
		this.value = value;
		proxyManager.updateProxies();
	}

	protected String getValueText()
	{
		return value;
	}

	protected JComponent createEditor()
	{
		final JTextField field = new JTextField(10);
		// Enter and loss of focus both store the text, so Enter followed by a focus change stores
		// it and updates the proxies twice.
		field.addActionListener(e -> setValue(field.getText()));
		field.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				setValue(field.getText());
			}
		});
		return field;
	}

	/**
	 * The editor must be the JTextField from createEditor; any other component fails the cast.
	 */
	protected void updateEditor(JComponent editor)
	{
		((JTextField) editor).setText(value);
	}
}
