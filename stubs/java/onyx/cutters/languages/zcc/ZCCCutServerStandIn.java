package onyx.cutters.languages.zcc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a ZCC cut server (the cutter's job server, which cannot be had here), listening on
 * 127.0.0.1. Each connection carries one job: the server reads the method request up to its end
 * byte 0xFF and answers with its cut methods as a UTF-16 ZCC_cmd followed by 0xFF (a silent server
 * answers nothing), then reads the job description up to the next 0xFF. It keeps both, as UTF-8
 * text without the end byte.
 */
public class ZCCCutServerStandIn
{
	public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	public final BlockingQueue<String> jobs = new LinkedBlockingQueue<String>();
	public volatile boolean silent;

	private final ServerSocket server;
	private final String[] methods;

	/**
	 * @param port the port to listen on, 0 for any free one
	 * @param methods the methods it answers, as pairs of Type and Color
	 */
	public ZCCCutServerStandIn(int port, String... methods) throws IOException
	{
		this.methods = methods;
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "ZCC cut server stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/** The next job received, waiting up to 10 s; null if none came. */
	public String nextJob() throws InterruptedException
	{
		return jobs.poll(10, TimeUnit.SECONDS);
	}

	public void close() throws IOException
	{
		server.close();
	}

	private void serve()
	{
		while (!server.isClosed())
		{
			try (Socket socket = server.accept())
			{
				InputStream in = socket.getInputStream();
				requests.add(readToEnd(in));
				if (!silent)
				{
					StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n"
						+ "<ZCC_cmd CommandID=\"methodrequest\" MessageID=\"1825\" Version=\"1021\">\n");
					for (int i = 0; i + 1 < methods.length; i += 2)
						reply.append(" <Method Type=\"" + methods[i] + "\" Color=\"" + methods[i + 1] + "\"/>\n");
					reply.append("</ZCC_cmd>\n");
					OutputStream out = socket.getOutputStream();
					out.write(reply.toString().getBytes(StandardCharsets.UTF_16));
					out.write(0xFF);
					out.flush();
				}
				jobs.add(readToEnd(in));
			}
			catch (IOException e)
			{
				// closed, or the client went away: wait for the next one
			}
		}
	}

	private static String readToEnd(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != 0xFF; b = in.read())
			bytes.write(b);
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
