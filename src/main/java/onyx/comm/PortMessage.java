package onyx.comm;

import java.util.function.Consumer;

import onyx.framework.activeobject.IActiveMessage;

/**
 * A change of one setting of a port, sent by its setup panel; the panels are refreshed after it.
 */
class PortMessage<V> implements IActiveMessage {

	private final AbstractPort port;
	private final V value;
	private final Consumer<V> setting;

	PortMessage(AbstractPort port, V value, Consumer<V> setting) {
		this.port = port;
		this.value = value;
		this.setting = setting;
	}

	/**
	 * The setting is applied first, so the panels refreshed next read the new value rather than
	 * the old one.
	 */
	public void performAction() {
		setting.accept(value);
		port.proxyManager.updateProxies();
	}
}
