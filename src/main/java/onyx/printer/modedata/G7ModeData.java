/*
 * Marks neutral print density curve charts by type only; table, swatch, mode and flags all live in
 * BasicModeData.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A G7 neutral print density curve chart.
 */
public class G7ModeData extends BasicModeData
{
	protected G7ModeData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		super(type, description, table, swatch, mode);
	}
}
