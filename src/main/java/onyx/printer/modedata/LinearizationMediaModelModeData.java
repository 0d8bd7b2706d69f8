/*
 * Marks linearization media model charts by class alone, apart from LinearizationModeData, which
 * it does not extend; all data lives in BasicModeData.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A linearization media model chart.
 */
public class LinearizationMediaModelModeData extends BasicModeData
{
	protected LinearizationMediaModelModeData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		super(type, description, table, swatch, mode);
	}
}
