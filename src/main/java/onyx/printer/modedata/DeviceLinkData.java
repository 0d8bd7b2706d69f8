/*
 * Device-link mode data, valid only when a table is present and that table reports itself valid;
 * the swatch plays no part in validity.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

public class DeviceLinkData extends BasicModeData
{
	protected DeviceLinkData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		super(type, description, table, swatch, mode);
	}

	@Override
	public boolean isValid()
	{
		final TableFile table;

		return (((table = getTable()) != null) && table.isValid());
	}
}
