package onyx.framework.activeobject;

import javax.swing.SwingUtilities;

/**
 * The application's active-object delegate, whose active thread is the Swing event thread: model
 * changes, view refreshes and saves are then serialized with the user interface.
 */
public final class ActiveObjectDelegate implements IActiveObjectDelegate {

    private static final ActiveObjectDelegate instance = new ActiveObjectDelegate();

    private ActiveObjectDelegate() {
    }

    public static IActiveObjectDelegate getActiveDelegate() {
        return instance;
    }

    public boolean queueActiveMethod(IActiveMessage message) {
        // On the event thread the caller does the work itself, so it runs at once instead of after
        // the caller returns.
        if (SwingUtilities.isEventDispatchThread()) {
            return false;
        }
        SwingUtilities.invokeLater(message::performAction);
        return true;
    }
}
