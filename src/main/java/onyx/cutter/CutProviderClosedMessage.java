package onyx.cutter;

import onyx.framework.messenger.Message;
import onyx.framework.messenger.MessageType;

/**
 * This class enables user of the ICutProvider service to listen to a cut provider closed message
 */

public class CutProviderClosedMessage extends onyx.framework.messenger.Message {

	/**
	 * Class constructor.
	 */
	public CutProviderClosedMessage() {
		// Message published when the cut provider's configuration is closed. Subscribers such as
		// CutterSettingManager save their state on receipt.
		super(MESSAGE_CUT_PROVIDER_CLOSED);
	}
	
	public static final MessageType MESSAGE_CUT_PROVIDER_CLOSED = new MessageType("onyx.core.cutter.CutProviderClosedMessage");

}
