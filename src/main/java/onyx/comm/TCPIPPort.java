/*
 * Wraps a TCP socket to a host and port as a bidirectional port. Open connects and builds a
 * Latin-1 reader and a data output stream; read returns whatever has already arrived, and write
 * sends a byte array and flushes. Any I/O failure in open, read or write runs cleanup before the
 * exception propagates, so the port has to be opened again afterwards. The host and port number
 * are plain fields that the configuration panel writes directly. The socket and streams are
 * transient and built by open; the proxy manager is built by initTransients.
 */
package onyx.comm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.JComponent;

import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ByteString;
import onyx.framework.utils.ProxyUtils;

public class TCPIPPort implements IPort {

	String inetAddress;
	int portNumber;

	private transient VisualProxyManager proxyManager;
	private transient Socket socket;
	private transient BufferedReader inputStream;

	private transient DataOutputStream outputStream;
	/**
	 * Port used by the no-argument constructor, and by the configuration panel whenever a port
	 * number of zero or less is entered.
	 */
	static final int LPD_PORT_NUM = 515;
	
	public TCPIPPort(String inetAddress, int portNumber) {
		initTransients();
		this.inetAddress = inetAddress;
		this.portNumber = portNumber;
	}

	public TCPIPPort() {
		this("127.0.0.1", LPD_PORT_NUM);
	}

	public TCPIPPort(int portNumber) {
		this("127.0.0.1", portNumber);
	}
	
	public void initTransients() {
		proxyManager = new VisualProxyManager();
	}

	public void init() {
	}

	public PortType type() {
		return PortType.TCPIP;
	}

	public boolean isBiDirectional() {
		return true;
	}

	public int open() throws IOException {
		try {
			socket = new Socket(inetAddress, portNumber);
			// A blocking read that gets no data for 30000 ms (30 seconds) throws instead of
			// hanging.
			socket.setSoTimeout(30000);
			try {
				// ISO-8859-1 maps each byte to one char of the same value, so decoding neither
				// drops nor merges bytes.
				inputStream = new BufferedReader (new InputStreamReader (socket.getInputStream (), java.nio.charset.StandardCharsets.ISO_8859_1));
				outputStream = new DataOutputStream (socket.getOutputStream ());
			}
			catch (final IOException e) {
				// The outer catch also catches this, so callers see "Socket Not Connected" either
				// way, after cleanup.
				throw new IOException("Unable to open streams to the device");
			}
		}
		catch (final IOException e) {
			cleanup();
			throw new IOException("Socket Not Connected");
		}
		return 0;
	}

	public byte[] read() throws IOException {
		try {
			if (inputStream == null) {
				cleanup();
				throw new IOException("Input Stream Not Connected");
			}

			// Nothing buffered yields an empty array rather than null, and read does not wait for
			// data.
			if (inputStream.ready() == false)
				return new byte[0];
			else {
				final ByteString data = new ByteString(1024);
				char[] buffer = new char[256];
				int bytesRead;
				// Reads 256-char chunks only while the reader reports ready, so one call returns
				// just what has already arrived, possibly less than a full message.
				while (inputStream.ready () && (bytesRead = inputStream.read (buffer, 0, 256)) != -1) {
					for (int i = 0; i < bytesRead; i++) {
						data.add(buffer[i]);
					}
				}
				return data.getBytes();
			}
		}
		catch (IOException ex) {
			// Closes everything before rethrowing, so a failed read leaves the port closed.
			cleanup();
			throw ex;
		}
	}

	public int write(byte[] data) throws IOException {
		try {
			if (outputStream == null)
				throw new IOException("Output Stream Not Connected");
			else {
				outputStream.write(data, 0, data.length);
				outputStream.flush();
			}
		}
		catch (IOException ex){
			cleanup();
			throw ex;
		}
		return 0;
	}

	public int write(ByteString data) throws IOException {
		return write(data.getBytes());
	}

	public int close() throws IOException {
		cleanup();
		return 0;
	}

	private void cleanup() throws IOException {
		// Streams are closed and cleared first; the socket is closed and set to null only if it
		// reports connected, otherwise the reference is kept.
		if (inputStream != null) {inputStream.close(); inputStream = null;}
		if (outputStream != null) {outputStream.close(); outputStream = null;}
		if (socket != null) {
			if (socket.isConnected()) {
				socket.close();
				socket = null;
			}
		}
	}

	public String toString() {
		return PortType.TCPIP.toFancyString();
	}

	/**
	 * Each call registers a new configuration panel with the proxy manager; property and type are
	 * not used.
	 */
	public JComponent createProxy(UIProperty property, UIType type) {
		return proxyManager.addProxy(new TCPIPPortConfigurationProxy(this));
	}

	public static void main(String[] args) {
		ProxyUtils.showProxy(new TCPIPPort().createProxy(null, null));
	}

	public String getINetAddress() {
		return inetAddress;
	}
}
