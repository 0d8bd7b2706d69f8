package onyx.comm;

import java.io.IOException;

import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;
import onyx.framework.utils.ByteString;

/**
 * A port that device output is written through, and device replies read from.
 */
public interface IPort extends IVisualProxyProvider {

	public static final UIProperty EDITABLE_UI = new UIProperty("onyx.comm.IPort.EDITABLE_UI");

	/**
	 * Rebuilds the fields that are not stored, after the port was read from the settings file.
	 */
	public void initTransients();

	/**
	 * Resets the port before a job.
	 */
	public void init();

	public PortType type();

	/**
	 * @return true when replies can be read from the device
	 */
	public boolean isBiDirectional();

	public int open() throws IOException;

	public byte[] read() throws IOException;

	public int write(byte[] b) throws IOException;

	public int write(ByteString b) throws IOException;

	/**
	 * Closes the port; closing a closed port does nothing.
	 */
	public int close() throws IOException;
}
