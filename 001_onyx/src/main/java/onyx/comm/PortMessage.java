package onyx.comm;

import onyx.framework.activeobject.IActiveMessage;

/**
 * A change of one setting of a port, sent by its setup panel; the panels are refreshed after it.
 */
abstract class PortMessage<P extends AbstractPort, V> implements IActiveMessage {

	final P port;
	final V value;

	PortMessage(P port, V value) {
		this.port = port;
		this.value = value;
	}

	public void performAction() {
		apply();
		port.proxyManager.updateProxies();
	}

	/**
	 * Sets the value on the port.
	 */
	abstract void apply();
}
