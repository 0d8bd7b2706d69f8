package onyx.framework.messenger;

/**
 * Base class of every message sent through the Messenger.
 */
public class Message {

    /** the type subscribers listen for */
    public final MessageType type;

    /**
     * Class constructor.
     *
     * @param type the type of this message
     */
    public Message(MessageType type) {
        // Fixed for the message's lifetime; subclasses pass their constant.
        this.type = type;
    }
}
