package onyx.cutters.languages.zcc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JComponent;

import onyx.comm.IPort;
import onyx.comm.PortType;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.ByteString;

/**
 * A test port of type TCPIP until the comm layer's TCPIPPort is here: open() connects a socket to
 * 127.0.0.1 at the given port, write sends the bytes, read returns the bytes that have arrived
 * (an empty array when none has), close closes the socket.
 */
class LoopbackTCPPort implements IPort
{
	private final int port;
	private Socket socket;

	LoopbackTCPPort(int port)
	{
		this.port = port;
	}

	public int open() throws IOException
	{
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		return 0;
	}

	public byte[] read() throws IOException
	{
		return socket.getInputStream().readNBytes(socket.getInputStream().available());
	}

	public int write(byte[] b) throws IOException
	{
		socket.getOutputStream().write(b);
		return b.length;
	}

	public int write(ByteString b) throws IOException
	{
		return write(b.getBytes());
	}

	public int close() throws IOException
	{
		socket.close();
		return 0;
	}

	public PortType type()
	{
		return PortType.TCPIP;
	}

	public boolean isBiDirectional()
	{
		return true;
	}

	public void initTransients()
	{
	}

	public void init()
	{
	}

	public JComponent createProxy(UIProperty property, UIType type)
	{
		return null;
	}
}
