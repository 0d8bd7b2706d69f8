package onyx.cutfile;

import java.util.Collection;

/**
 * A named layer of cut paths.
 */
public interface ICutLayer
{
	/**
	 * ICutFile.getLayers keys layers by colour, not by this name.
	 */
	public String getName();

	public Collection<ICutPath> getPaths();

	/**
	 * @return the name of the cut layer setting to cut this layer with, or null for the default
	 */
	public String getCutLayerSettingName();
}
