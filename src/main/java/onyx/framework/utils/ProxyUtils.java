package onyx.framework.utils;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shows a visual proxy in a window of its own.
 */
public final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * @param proxy the proxy's component; closing the window disposes it
     */
    public static void showProxy(JComponent proxy) {
        // The frame is built on the Swing event thread, so this call returns before the window
        // appears.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.getContentPane().add(proxy);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
