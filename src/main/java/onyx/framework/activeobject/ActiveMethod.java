package onyx.framework.activeobject;

/**
 * A method call queued on an active object's thread.
 */
public abstract class ActiveMethod implements IActiveMessage {

    /**
     * The body of the call.
     *
     * @return the call's result, unused by the queue
     */
    public abstract Object doActiveMethod();

    public final void performAction() {
        // The result is dropped; only side effects reach anyone.
        doActiveMethod();
    }
}
