package onyx.framework.ui;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Keeps the visual proxies of one model object and refreshes them when the model changes. Proxies
 * are held weakly, so a view that is no longer shown is dropped.
 */
public class VisualProxyManager {

    private final transient List<WeakReference<IVisualProxy>> proxies =
            new ArrayList<WeakReference<IVisualProxy>>();

    /**
     * Registers a proxy and brings it up to date once.
     *
     * @param proxy the new proxy
     * @return the proxy's component
     */
    public JComponent addProxy(IVisualProxy proxy) {
        // The list is locked because proxies may be added from any thread while updateProxies runs
        // on the Swing thread.
        synchronized (proxies) {
            proxies.add(new WeakReference<IVisualProxy>(proxy));
        }
        // This first update runs outside the lock and in the caller's thread.
        proxy.updateProxy(null);
        return proxy.getComponent();
    }

    /**
     * Refreshes every live proxy on the Swing thread.
     */
    public void updateProxies() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Callers on other threads return at once, and the refresh happens later on the Swing
            // thread.
            SwingUtilities.invokeLater(this::updateProxies);
            return;
        }
        // Live proxies are copied under the lock and updated outside it, so an update may add
        // proxies without blocking.
        List<IVisualProxy> live = new ArrayList<IVisualProxy>();
        synchronized (proxies) {
            for (Iterator<WeakReference<IVisualProxy>> i = proxies.iterator(); i.hasNext();) {
                IVisualProxy proxy = i.next().get();
                if (proxy == null) {
                    i.remove();
                } else {
                    live.add(proxy);
                }
            }
        }
        for (IVisualProxy proxy : live) {
            proxy.updateProxy(null);
        }
    }
}
