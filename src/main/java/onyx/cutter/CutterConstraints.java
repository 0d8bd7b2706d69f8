package onyx.cutter;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cutter needs around a job on the material: margins it cannot reach and gutters that
 * hold its registration marks and barcodes, in hundredths of a millimetre. Listeners are told
 * when the constraints change.
 */
public abstract class CutterConstraints {

    /**
     * Told when constraints change.
     */
    public interface Listener {
        /**
         * @param previous a copy of the constraints before the change
         * @param current the changed constraints
         */
        public void constraintsChanged(CutterConstraints previous, CutterConstraints current);
    }

    /**
     * Values are in hundredths of a millimetre, so 500 means 5 mm.
     */
    protected int topMargin;
    protected int bottomMargin;
    protected int leftMargin;
    protected int rightMargin;
    protected int topMarkGutter;
    protected int bottomMarkGutter;
    protected int leftMarkGutter;
    protected int rightMarkGutter;

    /**
     * Created on the first addListener; null means no listener was ever added.
     */
    private transient List<Listener> listeners;

    protected CutterConstraints(int topMargin, int bottomMargin, int leftMargin, int rightMargin,
            int topMarkGutter, int bottomMarkGutter, int leftMarkGutter, int rightMarkGutter) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMarkGutter = topMarkGutter;
        this.bottomMarkGutter = bottomMarkGutter;
        this.leftMarkGutter = leftMarkGutter;
        this.rightMarkGutter = rightMarkGutter;
    }

    /**
     * A listener added twice is told twice.
     */
    public synchronized void addListener(Listener l) {
        if (listeners == null) {
            listeners = new ArrayList<Listener>();
        }
        listeners.add(l);
    }

    /**
     * Tells every listener that these constraints changed.
     *
     * @param previous a copy taken before the change
     */
    protected void notifyListeners(CutterConstraints previous) {
        List<Listener> targets;
        // The list is copied under the lock and listeners are called outside it. A listener may
        // then add listeners without deadlock, and one added during a notification is first told
        // of the next change.
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            targets = new ArrayList<Listener>(listeners);
        }
        for (Listener l : targets) {
            // current is this live object, so listeners read its values as they are when called.
            l.constraintsChanged(previous, this);
        }
    }
}
