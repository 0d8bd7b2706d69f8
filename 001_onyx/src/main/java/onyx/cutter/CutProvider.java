package onyx.cutter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import onyx.cutters.xml.XMLCutterType;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;

/**
 * The cut provider: the registry of cutter types and of the cutters the user has set up, and the
 * program's start.
 */
@LanguageResourceKey("core/cutter")
public class CutProvider implements IVisualProxyProvider {

    public static final UIProperty MANAGEMENT_UI = new UIProperty("onyx.core.cutter.CutProvider.MANAGEMENT_UI");

    /** false to keep the user from adding and removing cutters */
    boolean enableCutting = true;

    private final List<ICutterType> cutterTypes = Arrays.<ICutterType>asList(new XMLCutterType());

    private final VisualProxyManager proxyManager = new VisualProxyManager();

    public Collection<ICutterType> getAllCutterTypes() {
        return cutterTypes;
    }

    /**
     * @return the cutters of every type
     */
    public Collection<ICutter> getAllCutters() {
        List<ICutter> cutters = new ArrayList<ICutter>();
        for (ICutterType type : cutterTypes) {
            cutters.addAll(type.getCutterInstances());
        }
        return cutters;
    }

    public int getCutterCount() {
        return getAllCutters().size();
    }

    /**
     * Creates a cutter.
     *
     * @param description the cutter's name, which no other cutter has
     * @param type the cutter's type
     */
    public void addCutter(String description, ICutterType type) {
        type.addCutter(description);
        proxyManager.updateProxies();
    }

    /**
     * Removes a cutter and its settings.
     *
     * @param cutter the cutter
     * @param type the cutter's type
     */
    public void deleteCutter(ICutter cutter, ICutterType type) {
        type.deleteCutter(cutter);
        proxyManager.updateProxies();
    }

    /**
     * Creates the cutter management panel; the property and type are ignored.
     */
    public JComponent createProxy(UIProperty property, UIType type) {
        return proxyManager.addProxy(new CutterManagementProxy(this));
    }

    static String getString(String key) {
        return ResourceProvider.Factory.getInstance().getString(CutProvider.class, key);
    }

    /**
     * Starts the program: with no arguments, the cutter setup window.
     *
     * @param args the command line
     */
    public static void main(String[] args) {
        if (args.length == 0) {
            SwingUtilities.invokeLater(CutProvider::showSetupWindow);
            return;
        }
        System.err.println("usage: CutProvider");
        System.exit(2);
    }

    private static void showSetupWindow() {
        JFrame frame = new JFrame(getString("cutter_setup_title"));
        JComponent panel = new CutProvider().createProxy(MANAGEMENT_UI, UIType.UI_NORMAL);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Closing the window closes the provider: every cutter setting manager saves.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Messenger.publish(frame, new CutProviderClosedMessage());
            }
        });
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
