package onyx.cutter;

import onyx.framework.messenger.Message;
import onyx.framework.messenger.MessageType;

/**
 * Published when the list of cutters or their settings changed, so that lists refresh.
 */
public class CutListChangedMessage extends Message {

	public CutListChangedMessage() {
		super(MESSAGE_CUT_LIST_CHANGED);
	}

	/**
	 * Every instance carries this one type; the messenger tells the messages apart by it.
	 */
	public static final MessageType MESSAGE_CUT_LIST_CHANGED = new MessageType("onyx.core.cutter.CutListChangedMessage");
}
