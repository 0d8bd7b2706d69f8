package onyx.comm;

import onyx.framework.activeobject.ActiveObjectDelegate;
import onyx.framework.activeobject.IActiveMessage;

/**
 * Carries out the change messages of a port's setup panel on the application's active thread.
 */
class PortMessageHandler {

	void performAction(IActiveMessage message) {
		// If the message cannot be queued, it runs at once on the calling thread instead.
		if (!ActiveObjectDelegate.getActiveDelegate().queueActiveMethod(message)) {
			message.performAction();
		}
	}
}
