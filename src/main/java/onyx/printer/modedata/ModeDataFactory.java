/*
 * Builds the concrete mode-data object for a CMS type and copies existing mode data under a new
 * description. build maps each listed type to its own subclass and any other type to a plain
 * BasicModeData. The two ICC types are an exception: unless both the table and swatch files are
 * missing, the stored ICC properties choose between them. copyFrom writes the source table and
 * swatch into the mode's repository root under names derived from the description, then passes
 * them back through build.
 */
package onyx.printer.modedata;

import onyx.framework.utils.FileUtils;
import onyx.printer.CMSType;
import onyx.printer.ICCProperties;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.provider.UriParser;

public class ModeDataFactory
{
	private static final String SWATCH_FILE_SPECIFIER = "Swa";

	public static IModeData build(final CMSType type, final String description, final TableFile table, final SwatchFile swatch,
			final IMode mode)
	{
		// Both ICC types share this path, so the requested type is only a hint here; table and
		// swatch must be non-null because their files are queried.
		if ((type == CMSType.ICC) || (type == CMSType.ICC2STEP))
		{
			try
			{
				// without existing files the requested type decides
				if (!table.getFile().exists())
				{
					// The requested type wins only when both files are missing. A table or swatch
					// that exists on its own falls through to the properties check below, and so
					// does a file-system error.
					if (!swatch.getFile().exists())
					{
						if (type.equals(CMSType.ICC))
						{
							return (new ICCModeData(CMSType.ICC, description, table, swatch, mode));
						}
						return (new ICCRevisedModeData(CMSType.ICC2STEP, description, table, swatch, mode));
					}
				}
			}
			catch (final org.apache.commons.vfs.FileSystemException fse)
			{
				fse.printStackTrace();
			}

			// otherwise the stored ICC properties decide
			BasicModeData data = new ICCModeData(CMSType.ICC, description, table, swatch, mode);
			// The properties are read through a provisional ICC object. For example, a request for
			// ICC2STEP whose existing table is not marked revised still returns an ICCModeData
			// typed ICC.
			if (new ICCProperties(data).isRevised())
			{
				data = new ICCRevisedModeData(CMSType.ICC2STEP, description, table, swatch, mode);
			}
			return (data);
		}
		else if (type == CMSType.LNCALB)
		{
			return (new CalibrationModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.LNMODEL)
		{
			return (new LinearizationMediaModelModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.LINEAR)
		{
			return (new LinearizationModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.GCR)
		{
			return (new BlackGenerationModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.SCET)
		{
			return (new SpotColorExtensionModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.G7)
		{
			return (new G7ModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.G7_UPDATE)
		{
			return (new G7UpdateModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.CCBASELINE)
		{
			return (new BaselineModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.CCSWATCHDEF)
		{
			return (new ColorCheckModeData(type, description, table, swatch, mode));
		}
		else if (type == CMSType.DEVICELINK)
		{
			return (new DeviceLinkData(type, description, table, swatch, mode));
		}
		else
		{
			// any other type
			return (new BasicModeData(type, description, table, swatch, mode));
		}
	}

	/**
	 * Utility method to get a copy of an IModeData
	 */
	public static IModeData copyFrom(final IModeData copyData, final IMode mode, final String description)
	{
		if (copyData == null)
		{
			return (null);
		}

		final CMSType type = copyData.getType();
		FileObject tableFileObject = null;
		FileObject swatchFileObject = null;

		try
		{
			// build default name from extension
			tableFileObject = mode.getRepository().getRoot()
					.resolveFile(UriParser.encode(description + "." + type.getExtension()[0]));
			// Description Glossy with first extension xyz would give Glossy.xyz and Glossy.xyzSwa.
			// If either resolve throws, that object and any not yet resolved stay null, which
			// selects the fallback below.
			swatchFileObject = mode.getRepository().getRoot()
					.resolveFile(UriParser.encode(description + "." + type.getExtension()[0] + SWATCH_FILE_SPECIFIER));
		}
		catch (final FileSystemException fse)
		{
			// do nothing -- fall through
		}

		TableFile tableFile;
		SwatchFile swatchFile;

		// keep original file names if target file names not valid
		if ((tableFileObject == null) || (swatchFileObject == null))
		{
			// The result then shares the source's own table and swatch objects instead of new
			// files.
			tableFile = copyData.getTable();
			swatchFile = copyData.getSwatch();
		}
		else
		{
			// we got the target file names -- copy the source files
			FileUtils.write(copyData.getTable().getFile(), tableFileObject);
			FileUtils.write(copyData.getSwatch().getFile(), swatchFileObject);

			// The new wrappers take the source's type, so build dispatches the copy exactly as it
			// did the original.
			tableFile = new TableFile(type, tableFileObject);
			swatchFile = new SwatchFile(type, swatchFileObject);
		}

		// Going through build means an ICC copy is typed again by the properties of its copied
		// files.
		return (build(type, description, tableFile, swatchFile, mode));
	}

}
