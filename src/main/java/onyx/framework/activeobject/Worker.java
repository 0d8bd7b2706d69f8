package onyx.framework.activeobject;

/**
 * A unit of background work that can be asked to stop; long tasks poll checkTerminate().
 */
public class Worker {

    /**
     * Volatile so a terminate() from one thread is seen by the thread polling checkTerminate().
     */
    private volatile boolean terminate;

    /**
     * Asks the work to stop.
     */
    public void terminate() {
        terminate = true;
    }

    /**
     * @return true once the work has been asked to stop
     */
    public boolean checkTerminate() {
        return terminate;
    }
}
