package onyx.framework.activeobject;

/**
 * Serializes the work on an object onto one thread, its active thread.
 */
public interface IActiveObjectDelegate {

    /**
     * Queues a message when the caller is not on the active thread.
     *
     * @param message the work
     * @return true when the message was queued, and the caller must return; false when the caller
     *         is on the active thread and does the work itself
     */
    public boolean queueActiveMethod(IActiveMessage message);
}
