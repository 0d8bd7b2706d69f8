/*
 * Marks spot colour extension charts by class alone; it declares no fields and overrides nothing
 * from BasicModeData.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A spot colour extension chart.
 */
public class SpotColorExtensionModeData extends BasicModeData
{
	protected SpotColorExtensionModeData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		super(type, description, table, swatch, mode);
	}
}
