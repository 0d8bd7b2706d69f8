package onyx.framework.activeobject;

/**
 * An active method whose body is a Runnable's run().
 */
public abstract class RunnableActiveMethod extends ActiveMethod implements Runnable {

    public Object doActiveMethod() {
        run();
        // No result: run() returns nothing, and ActiveMethod drops it anyway.
        return null;
    }
}
