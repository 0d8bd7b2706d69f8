package onyx.core.cutter;

import onyx.framework.messenger.Message;
import onyx.framework.messenger.MessageType;

/**
 * Asks the layout to add a mark to the current material, where the user then places it.
 */
public class AddCustomMarkMessage extends Message {

    /**
     * Receivers tell this message apart by this type. Its name is the class's full name.
     */
    public static final MessageType MESSAGE_ADD_CUSTOM_MARK =
            new MessageType("onyx.core.cutter.AddCustomMarkMessage");

    private final CustomCutMark mark;

    public AddCustomMarkMessage(CustomCutMark mark) {
        super(MESSAGE_ADD_CUSTOM_MARK);
        // The mark is kept as given.
        this.mark = mark;
    }

    public CustomCutMark getMark() {
        return mark;
    }
}
