package onyx.comm;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ByteString;

/**
 * Base of the ports: output goes to the stream that open() sets, replies come from the input
 * stream, if any, and close() closes both and then the connection. Only the non-transient fields
 * of a port are stored by the port manager.
 */
@LanguageResourceKey("core/comm")
public abstract class AbstractPort implements IPort {

	protected transient VisualProxyManager proxyManager;
	transient PortMessageHandler parent;	// carries out the setup panel's change messages
	protected transient OutputStream out;
	protected transient InputStream in;
	protected transient Closeable connection;	// closed after the streams

	/**
	 * The constructor rebuilds the transient fields itself, so a port made in code is usable
	 * without calling initTransients.
	 */
	protected AbstractPort() {
		initTransients();
	}

	/**
	 * Creates the unstored fields. It runs from the constructor and again after a port is read
	 * from the settings file.
	 */
	public void initTransients() {
		proxyManager = new VisualProxyManager();
		parent = new PortMessageHandler();
	}

	public void init() {
	}

	public boolean isBiDirectional() {
		return false;
	}

	/**
	 * @return the bytes that have arrived, possibly none; never waits
	 */
	public byte[] read() throws IOException {
		if (in == null) {
			return new byte[0];
		}
		// Reads only as many bytes as available() reports, so the call does not wait. copyOf trims
		// the array to the count actually read.
		byte[] data = new byte[in.available()];
		return data.length == 0 ? data : java.util.Arrays.copyOf(data, in.read(data));
	}

	public int write(byte[] b) throws IOException {
		if (out == null) {
			throw new IOException(this + " is not open");
		}
		out.write(b);
		// Flushed on every write, so the bytes have left the stream's buffer when write returns.
		out.flush();
		return b.length;
	}

	public int write(ByteString b) throws IOException {
		return write(b.getBytes());
	}

	public int close() throws IOException {
		try {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		} finally {
			// The fields are cleared before the connection is closed, so the port counts as closed
			// even if that close throws, and a second close does nothing.
			Closeable opened = connection;
			out = null;
			in = null;
			connection = null;
			if (opened != null) {
				opened.close();
			}
		}
		return 0;
	}

	public static String getString(String key) {
		return ResourceProvider.Factory.getInstance().getString(AbstractPort.class, key);
	}

	public String toString() {
		return type().toFancyString();
	}

	/**
	 * The property and type are ignored. Each call registers one more setup panel with the proxy
	 * manager.
	 */
	public JComponent createProxy(UIProperty property, UIType type) {
		return proxyManager.addProxy(createUI());
	}

	/**
	 * @return the port's setup panel
	 */
	protected abstract IVisualProxy createUI();
}
