package onyx.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;

import onyx.framework.ui.IVisualProxy;

/**
 * A port of a remote port server: the output goes through the server to one of its ports. The
 * server is looked for on this computer (autoFind) or at serverAddress, "host" or "host:port".
 * <p>
 * Protocol, one request per TCP connection: the client sends one line of tab-separated fields; the
 * server answers with one line, "OK" with tab-separated fields, or "ERR" and a message.
 * <ul>
 * <li>DEVICES: OK and the server's USB devices.</li>
 * <li>OPEN, the port kind (LPT, RS232 or USB), its name and settings: OK, then every byte the
 * client sends goes to that port, and what the port answers comes back, until the client shuts
 * its output; the server closes the connection when all is written.</li>
 * </ul>
 */
public abstract class RemotePort extends AbstractPort {

	/**
	 * Server port used when the address names none, as in "host" rather than "host:port".
	 */
	static final int SERVER_PORT = 9108;

	boolean autoFind = true;
	String serverAddress = "127.0.0.1";

	/**
	 * @return the port kind, name and settings the OPEN request names
	 * @throws IOException when the port cannot be named
	 */
	abstract String[] target() throws IOException;

	/**
	 * @param server the panel of the server search, to be shown at the top
	 * @return the port's setup panel
	 */
	abstract IVisualProxy createUI(JComponent server);

	protected IVisualProxy createUI() {
		return createUI(proxyManager.addProxy(new RemotePort$RemoteUI(this)));
	}

	public boolean isBiDirectional() {
		return true;
	}

	/**
	 * @return a connection to the server
	 * @throws IOException when no server answers
	 */
	Socket openSocket() throws IOException {
		// With autoFind the local host is always asked and serverAddress is ignored.
		String address = autoFind ? "127.0.0.1" : serverAddress.trim();
		Socket server = new Socket();
		try {
			// The last colon splits host from port: "lab:9200" connects to lab on 9200. Connecting
			// waits at most 3000 ms.
			int colon = address.lastIndexOf(':');
			if (colon < 0) {
				server.connect(new InetSocketAddress(address, SERVER_PORT), 3000);
			} else {
				server.connect(new InetSocketAddress(address.substring(0, colon),
						Integer.parseInt(address.substring(colon + 1))), 3000);
			}
			// Each read waits at most 10000 ms, so a silent server ends ask or close with an
			// exception.
			server.setSoTimeout(10000);
			return server;
		} catch (IOException | IllegalArgumentException e) {
			server.close();
			throw new IOException("No remote port server answers at " + address);
		}
	}

	/**
	 * Sends a request and reads the answer.
	 * 
	 * @return the answer's fields after OK
	 * @throws IOException when the server refuses the request or closes
	 */
	static String[] ask(Socket server, String request) throws IOException {
		server.getOutputStream().write((request + "\n").getBytes(StandardCharsets.UTF_8));
		InputStream answer = server.getInputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Reads byte by byte without buffering, so after OPEN any bytes past the newline stay in
		// the socket for in.
		for (int c = answer.read(); c != '\n'; c = answer.read()) {
			if (c < 0) {
				throw new IOException("The remote port server closed the connection");
			}
			line.write(c);
		}
		String[] fields = line.toString(StandardCharsets.UTF_8).split("\t");
		if (!fields[0].equals("OK")) {
			throw new IOException("Remote port server: " + fields[fields.length - 1]);
		}
		// A bare "OK" gives an empty array.
		return java.util.Arrays.copyOfRange(fields, 1, fields.length);
	}

	public int open() throws IOException {
		close();
		Socket server = openSocket();
		try {
			ask(server, "OPEN\t" + String.join("\t", target()));
		} catch (IOException e) {
			server.close();
			throw e;
		}
		connection = server;
		out = server.getOutputStream();
		in = server.getInputStream();
		return 0;
	}

	/**
	 * Waits until the server has written everything, then closes.
	 */
	public int close() throws IOException {
		try {
			if (connection != null) {
				Socket opened = (Socket) connection;
				// Shutting output signals the end of the data; the drain below waits for the
				// server to close.
				opened.shutdownOutput();
				while (opened.getInputStream().read() >= 0) {
					// the server closes once all is written
				}
			}
		} finally {
			// Runs even when the drain fails or times out.
			super.close();
		}
		return 0;
	}
}
