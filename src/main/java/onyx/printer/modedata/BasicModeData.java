package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A chart of a mode: a table file of one CMSType and its swatch file, named by its description.
 * Charts are equal only to themselves.
 */
public class BasicModeData implements IModeData, Cloneable
{
	private final CMSType type;
	private final String description;
	/**
	 * Not final: setFiles and setMode repoint the chart after its files move or it joins another
	 * mode.
	 */
	private TableFile table;
	private SwatchFile swatch;
	private IMode mode;
	/**
	 * The flags start false; ModeRepository sets them from Mode.xml after building the chart.
	 */
	private boolean isDefault;
	private boolean shared;
	private boolean linked;

	protected BasicModeData(final CMSType type, final String description, final TableFile table,
			final SwatchFile swatch, final IMode mode)
	{
		this.type = type;
		this.description = description;
		this.table = table;
		this.swatch = swatch;
		this.mode = mode;
	}

	public CMSType getType()
	{
		return type;
	}

	public String getName()
	{
		return description;
	}

	public TableFile getTable()
	{
		return table;
	}

	public SwatchFile getSwatch()
	{
		return swatch;
	}

	/**
	 * Points the chart at other files, e.g. after they were moved.
	 */
	public void setFiles(final TableFile table, final SwatchFile swatch)
	{
		this.table = table;
		this.swatch = swatch;
	}

	public IMode getMode()
	{
		return mode;
	}

	public void setMode(final IMode mode)
	{
		this.mode = mode;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(final boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public boolean isShared()
	{
		return shared;
	}

	public void setShared(final boolean shared)
	{
		this.shared = shared;
	}

	public boolean isLinked()
	{
		return linked;
	}

	public void setLinked(final boolean linked)
	{
		this.linked = linked;
	}

	/**
	 * A chart is valid when its table and its swatch hold data.
	 */
	public boolean isValid()
	{
		// Missing files make the chart invalid rather than throwing.
		return (table != null) && table.isValid() && (swatch != null) && swatch.isValid();
	}

	@Override
	public BasicModeData clone()
	{
		try
		{
			// Shallow copy: the clone shares the table, swatch and mode objects with the original.
			return ((BasicModeData) super.clone());
		}
		catch (final CloneNotSupportedException e)
		{
			// Cannot happen, since the class implements Cloneable.
			throw new InternalError(e);
		}
	}
}
