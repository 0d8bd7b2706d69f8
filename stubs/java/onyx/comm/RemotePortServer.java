package onyx.comm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a remote port server: speaks the protocol RemotePort describes, on 127.0.0.1 only.
 * Its ports and USB devices are the files in one folder, named as the port or device; what is sent
 * to a port is appended to its file, and a port sends nothing back.
 * <p>
 * Start: {@code java onyx.comm.RemotePortServer <folder> [port]} (port 9108 by default).
 */
public class RemotePortServer implements AutoCloseable {

	private final File folder;
	private final ServerSocket server;
	private final Thread accept;

	/**
	 * Starts serving.
	 * 
	 * @param port the TCP port, 0 for any free one
	 */
	public RemotePortServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		accept = new Thread(this::serve, "remote port server");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Stops serving; returns once no new connection is taken.
	 */
	public void close() throws IOException {
		server.close();
		try {
			accept.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void serve() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				new Thread(() -> answer(client)).start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void answer(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			OutputStream reply = c.getOutputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b = in.read(); b != '\n' && b >= 0; b = in.read()) {
				line.write(b);
			}
			String[] request = line.toString(StandardCharsets.UTF_8).split("\t");
			if (request[0].equals("DEVICES")) {
				StringBuilder devices = new StringBuilder("OK");
				for (String name : folder.list()) {
					devices.append('\t').append(name);
				}
				reply.write((devices + "\n").getBytes(StandardCharsets.UTF_8));
			} else if (request[0].equals("OPEN") && request.length > 2 && new File(folder, request[2]).isFile()) {
				reply.write("OK\n".getBytes(StandardCharsets.UTF_8));
				try (OutputStream port = new FileOutputStream(new File(folder, request[2]), true)) {
					in.transferTo(port);
				}
			} else {
				reply.write(("ERR\tNo such port: " + String.join(" ", request) + "\n").getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			System.err.println("remote port server: " + e);
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		try (RemotePortServer s = new RemotePortServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9108)) {
			System.out.println("remote port server on 127.0.0.1:" + s.getPort() + ", ports in " + args[0]);
			Thread.currentThread().join();
		}
	}
}
