package onyx.comm;

import javax.swing.JComponent;

import onyx.framework.ui.IVisualProxy;

/**
 * A parallel port of a remote port server; the mode codes are those of LPTPort.
 */
public class RemoteLPTPort extends RemotePort {

	String portName = "LPT1";
	int mode;

	public PortType type() {
		return PortType.RemoteLPT;
	}

	String[] target() {
		// Port kind, port name and the mode code as decimal text, e.g. {"LPT", "LPT1", "0"} with
		// the defaults.
		return new String[] {"LPT", portName, String.valueOf(mode)};
	}

	IVisualProxy createUI(JComponent server) {
		return new RemoteLPTPort$ProxyUI(this, server);
	}
}
