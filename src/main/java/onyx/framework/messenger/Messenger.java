package onyx.framework.messenger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Application-wide publish/subscribe hub. Subscribers are held weakly, so an object that is no
 * longer used elsewhere stops receiving messages once it is collected; unsubscribe stops them at
 * once.
 */
public final class Messenger {

    /**
     * Keyed by MessageType, so two types with the same name share one subscriber list.
     */
    private static final Map<MessageType, List<WeakReference<ISubscriber>>> subscribers =
            new HashMap<MessageType, List<WeakReference<ISubscriber>>>();

    private Messenger() {
    }

    /**
     * Registers a subscriber for one message type.
     *
     * @param subscriber the subscriber
     * @param type the message type to receive
     */
    public static synchronized void subscribe(ISubscriber subscriber, MessageType type) {
        List<WeakReference<ISubscriber>> list = subscribers.get(type);
        if (list == null) {
            list = new ArrayList<WeakReference<ISubscriber>>();
            subscribers.put(type, list);
        }
        // Subscribing the same object twice adds two entries, so it receives each message twice
        // until unsubscribe removes both.
        list.add(new WeakReference<ISubscriber>(subscriber));
    }

    /**
     * Removes a subscriber from every message type.
     *
     * @param subscriber the subscriber
     */
    public static synchronized void unsubscribe(ISubscriber subscriber) {
        for (List<WeakReference<ISubscriber>> list : subscribers.values()) {
            for (Iterator<WeakReference<ISubscriber>> i = list.iterator(); i.hasNext();) {
                ISubscriber s = i.next().get();
                // Entries whose subscriber was collected are dropped on the way as well.
                if (s == null || s == subscriber) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Delivers a message, synchronously in the calling thread, to every live subscriber of its
     * type.
     *
     * @param sender the publishing object
     * @param message the message
     */
    public static void publish(Object sender, Message message) {
        // Strong references taken here keep every target alive until this delivery ends.
        List<ISubscriber> targets = new ArrayList<ISubscriber>();
        // Only the list is read under the lock. Delivery below runs outside it, so a subscriber
        // may subscribe, unsubscribe or publish from receiveMessage without blocking or breaking
        // this iteration.
        synchronized (Messenger.class) {
            List<WeakReference<ISubscriber>> list = subscribers.get(message.type);
            if (list == null) {
                return;
            }
            for (Iterator<WeakReference<ISubscriber>> i = list.iterator(); i.hasNext();) {
                ISubscriber s = i.next().get();
                if (s == null) {
                    i.remove();
                } else {
                    targets.add(s);
                }
            }
        }
        for (ISubscriber s : targets) {
            // Targets are a snapshot, so a subscriber removed during this delivery may still get
            // this message.
            s.receiveMessage(sender, message);
        }
    }
}
