package onyx.cutter;

import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;

/**
 * Writes a cut file in a cutter's language through a port: open the file, cut its layers and
 * paths, close.
 */
public interface ICutWriter {

    /**
     * @return true when the file's start was written
     */
    public boolean open(ICutFile file);

    /**
     * @param setting the layer's setting, null for none
     */
    public void cut(ICutLayer layer, ICutterSetting setting);

    /**
     * Called between open and close.
     */
    public void cut(ICutPath path);

    /**
     * Ends the file that open started.
     */
    public void close();
}
