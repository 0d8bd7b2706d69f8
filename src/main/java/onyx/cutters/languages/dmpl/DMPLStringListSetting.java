package onyx.cutters.languages.dmpl;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A DMPL setting whose value is one of a fixed list, shown as it is sent.
 */
public class DMPLStringListSetting extends DMPLStringSetting
{
	private final String[] possibleValues;

	public DMPLStringListSetting(DMPLSetting$ID settingID, String[] possibleValues, String defaultValue, boolean useDefaultValue)
	{
		super(settingID, defaultValue, useDefaultValue);
		// The array is stored as given; the combo box lists its entries in this order.
		this.possibleValues = possibleValues;
	}

	protected JComponent createEditor()
	{
		final JComboBox<String> combo = new JComboBox<String>(possibleValues);
		// setSelectedItem in updateEditor also fires an action event; the updating check keeps
		// that refresh from being stored as a choice.
		combo.addActionListener(e -> {
			if (!updating)
				setValue((String) combo.getSelectedItem());
		});
		return combo;
	}

	protected void updateEditor(JComponent editor)
	{
		((JComboBox<?>) editor).setSelectedItem(value);
	}
}
