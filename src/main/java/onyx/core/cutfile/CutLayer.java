package onyx.core.cutfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;

/**
 * A named layer of cut paths, cut with the layer setting it names (null for the default).
 */
public class CutLayer implements ICutLayer
{
	private final String name;
	private final String cutLayerSettingName;
	private final List<ICutPath> paths = new ArrayList<ICutPath>();

	public CutLayer(String name, String cutLayerSettingName)
	{
		this.name = name;
		this.cutLayerSettingName = cutLayerSettingName;
	}

	public String getName()
	{
		return name;
	}

	public Collection<ICutPath> getPaths()
	{
		// Returns the live list. CutFile.cropToBox removes paths through it.
		return paths;
	}

	public String getCutLayerSettingName()
	{
		return cutLayerSettingName;
	}

	public void addPath(ICutPath path)
	{
		paths.add(path);
	}
}
