package onyx.framework.messages;

import onyx.framework.messenger.Message;
import onyx.framework.messenger.MessageType;

/**
 * Published when the program's administrator settings (e.g. the "metric" units or the
 * "precision" of lengths) have changed, so that views showing them refresh.
 */
public class AdminSettingsChangedMessage extends Message {

    /**
     * One shared type for every instance; subscribers listen for this constant.
     */
    public static final MessageType MESSAGE_ADMIN_SETTINGS_CHANGED =
            new MessageType("onyx.framework.messages.AdminSettingsChangedMessage");

    public AdminSettingsChangedMessage() {
        super(MESSAGE_ADMIN_SETTINGS_CHANGED);
    }
}
