/*
 * Marks calibration data charts by class alone; it keeps no fields of its own and is built through
 * the inherited constructor.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A calibration data chart.
 */
public class CalibrationModeData extends BasicModeData
{
	protected CalibrationModeData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		super(type, description, table, swatch, mode);
	}
}
