package onyx.framework.activeobject;

/**
 * A piece of work queued on an active object's thread.
 */
public interface IActiveMessage {
    /**
     * Runs on the active thread, which for ActiveObjectDelegate is the Swing event thread.
     */
    public void performAction();
}
