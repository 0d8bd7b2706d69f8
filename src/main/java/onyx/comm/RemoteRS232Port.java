package onyx.comm;

import javax.swing.JComponent;

import onyx.framework.ui.IVisualProxy;

/**
 * A serial port of a remote port server. Parity codes: 0 none, 1 odd, 2 even, 3 mark, 4 space;
 * stop bits 3 means one and a half.
 */
public class RemoteRS232Port extends RemotePort {

	/**
	 * Defaults select COM1 at 9600 baud, with 8 data bits, 1 stop bit and parity 0 (none).
	 */
	String portName = "COM1";
	int baudRate = 9600;
	int dataBits = 8;
	int stopBits = 1;
	int parity;

	public PortType type() {
		return PortType.RemoteRS232;
	}

	String[] target() {
		// The server expects this field order. With the defaults the request is OPEN, RS232, COM1,
		// 9600, 8, 1, 0, separated by tabs.
		return new String[] {"RS232", portName, String.valueOf(baudRate), String.valueOf(dataBits),
				String.valueOf(stopBits), String.valueOf(parity)};
	}

	IVisualProxy createUI(JComponent server) {
		return new RemoteRS232Port$ProxyUI(this, server);
	}
}
