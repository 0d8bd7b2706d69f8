package onyx.framework.messages;

import onyx.framework.messenger.Message;
import onyx.framework.messenger.MessageType;

/**
 * Published when the administrator's settings, such as the units shown, changed.
 */
public class AdminSettingsChangedMessage extends Message {

    public static final MessageType MESSAGE_ADMIN_SETTINGS_CHANGED =
            new MessageType("onyx.framework.messages.AdminSettingsChangedMessage");

    public AdminSettingsChangedMessage() {
        super(MESSAGE_ADMIN_SETTINGS_CHANGED);
    }
}
