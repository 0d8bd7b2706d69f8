/*
 * Marks update charts by class alone; construction forwards every argument unchanged, and nothing
 * is overridden.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A G7 update chart.
 */
public class G7UpdateModeData extends BasicModeData
{
	protected G7UpdateModeData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		super(type, description, table, swatch, mode);
	}
}
