package onyx.cutters.languages;

import onyx.comm.IPort;
import onyx.cutfile.ICutPath;
import onyx.cutfile.ICutLayer;
import onyx.cutter.ICutWriter;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;

/**
 * Base of the cut writers: the driver they write for and the port they write through.
 */
public abstract class AbstractWriter implements ICutWriter
{
	/** whether the writer writes the layers' settings */
	protected boolean supportLayers;
	/** whether the writer writes the paths one by one */
	protected boolean supportsPaths;

	/**
	 * Both are set once in the constructor and shared by every call.
	 */
	private final ICutterDriver cutterDriver;
	private final IPort port;

	public AbstractWriter(ICutterDriver cutterDriver, IPort port)
	{
		// Both flags stay false. This writer neither writes layer settings nor writes paths one by
		// one.
		this(cutterDriver, port, false, false);
	}

	public AbstractWriter(ICutterDriver cutterDriver, IPort port, boolean isLayers, boolean usePaths)
	{
		this.cutterDriver = cutterDriver;
		this.port = port;
		supportLayers = isLayers;
		supportsPaths = usePaths;
	}

	public IPort getPort()
	{
		return port;
	}

	public ICutterDriver getCutterDriver()
	{
		return cutterDriver;
	}

	public void cut(ICutLayer layer, ICutterSetting setting)
	{
		// The public cut methods only forward to doCut, so subclasses change behaviour by
		// overriding doCut.
		doCut(layer, setting);
	}

	public void cut(ICutPath path)
	{
		doCut(path);
	}

	public abstract void doCut(ICutLayer layer, ICutterSetting setting);

	/**
	 * Writes one path; a writer that writes whole files in open does nothing here.
	 */
	public void doCut(ICutPath path)
	{
	}
}
