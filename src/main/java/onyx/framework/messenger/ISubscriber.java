package onyx.framework.messenger;

/**
 * Receives the messages of the types it subscribed to.
 */
public interface ISubscriber {

    /**
     * Called in the publisher's thread for every message of a subscribed type.
     *
     * @param sender the object that published the message
     * @param message the message
     */
    public void receiveMessage(Object sender, Message message);
}
