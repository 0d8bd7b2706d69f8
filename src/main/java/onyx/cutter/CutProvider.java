package onyx.cutter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import onyx.comm.FolderPort;
import onyx.comm.IPort;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutter.impl.AbstractCutterDriver;
import onyx.cutters.jingwei.AmeidaCutterType;
import onyx.cutters.jingwei.CwtAPEXCutterType;
import onyx.cutters.jingwei.KarvCutterType;
import onyx.cutters.jingwei.SinajetCutterType;
import onyx.cutters.jingwei.iECHOCutterType;
import onyx.cutters.languages.xml.CutFileMultiCamXMLUtils;
import onyx.cutters.xml.XMLCutterDriver;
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

    /**
     * The property that asks createProxy for the cutter management panel.
     */
    public static final UIProperty MANAGEMENT_UI = new UIProperty("onyx.core.cutter.CutProvider.MANAGEMENT_UI");

    /** false to keep the user from adding and removing cutters */
    boolean enableCutting = true;

    /**
     * Each CutProvider builds its own type objects. Arrays.asList gives a fixed-size list, so
     * types cannot be added or removed at run time. The management panel sorts a copy, so this
     * order is not the display order.
     */
    private final List<ICutterType> cutterTypes = Arrays.<ICutterType>asList(new XMLCutterType(),
            new KarvCutterType(), new CwtAPEXCutterType(), new SinajetCutterType(), new iECHOCutterType(),
            new AmeidaCutterType());

    private final VisualProxyManager proxyManager = new VisualProxyManager();

    public Collection<ICutterType> getAllCutterTypes() {
        return cutterTypes;
    }

    /**
     * @return the cutters of every type
     */
    public Collection<ICutter> getAllCutters() {
        // A new list on every call, so callers may change it. getCutterCount builds the whole list
        // just to count it.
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
        // This code does not check that the description is unique. Every registered view is
        // refreshed afterwards.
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
     * Starts the program: with no arguments, the cutter setup window; with
     * {@code cut "<cutter description>" <cut-list file>}, cuts the file on that cutter.
     *
     * @param args the command line
     */
    public static void main(String[] args) {
        if (args.length == 0) {
            // The window is built on the event dispatch thread, as Swing requires.
            SwingUtilities.invokeLater(CutProvider::showSetupWindow);
            return;
        }
        if (args.length == 3 && args[0].equals("cut")) {
            // The exit status comes from cut: 0 when cut, 1 on an error.
            System.exit(cut(args[1], args[2]));
        }
        System.err.println("usage: CutProvider [cut \"<cutter description>\" <cut-list file>]");
        // Status 2 marks a wrong command line, apart from the 1 for a failed cut.
        System.exit(2);
    }

    /**
     * Reads a cut-list XML file and cuts it, layer by layer, with the named cutter's driver.
     * Prints what was written, or the error.
     *
     * @return the exit status: 0 when cut, 1 on an error
     */
    static int cut(String description, String fileName) {
        ICutter cutter = null;
        List<String> names = new ArrayList<String>();
        // All names are collected for the error message. If two cutters share a description, the
        // last one found is used.
        for (ICutter c : new CutProvider().getAllCutters()) {
            names.add(c.getDescription());
            if (c.getDescription().equals(description)) {
                cutter = c;
            }
        }
        if (cutter == null) {
            System.err.println("No cutter named \"" + description + "\"; the cutters are " + names);
            return 1;
        }
        // readXML returning null is taken as an unreadable file.
        ICutFile file = CutFileMultiCamXMLUtils.readXML(fileName, null);
        if (file == null) {
            System.err.println("Cannot read the cut-list file " + fileName);
            return 1;
        }
        ICutterDriver driver = cutter.createDriver();
        // Only an AbstractCutterDriver is given the file's job setting name.
        if (driver instanceof AbstractCutterDriver) {
            ((AbstractCutterDriver) driver).setJobSettingName(file.getCutJobSetting());
        }
        // close runs even when open or a cut throws. An exception from close also ends in the
        // catch with status 1, replacing any earlier one.
        try {
            try {
                driver.open(file);
                for (ICutLayer layer : file.getLayers()) {
                    driver.cut(layer);
                }
            } finally {
                driver.close();
            }
        } catch (Exception e) {
            System.err.println("Cutting " + fileName + " on \"" + description + "\" failed: " + e.getMessage());
            return 1;
        }
        IPort port = driver instanceof AbstractCutterDriver ? ((AbstractCutterDriver) driver).getPort() : null;
        // The output is the XML driver's own file, else a folder port's file; for other drivers no
        // file is known.
        File written = driver instanceof XMLCutterDriver ? ((XMLCutterDriver) driver).getOutputFile()
                : port instanceof FolderPort ? ((FolderPort) port).getFile() : null;
        // When no file is known or it is missing, the cut still counts as done and only the source
        // is named.
        if (written != null && written.exists()) {
            System.out.println("Wrote " + written);
        } else {
            System.out.println("Cut " + fileName + " on \"" + description + "\"");
        }
        return 0;
    }

    private static void showSetupWindow() {
        JFrame frame = new JFrame(getString("cutter_setup_title"));
        // A fresh provider, separate from the one used by cut.
        JComponent panel = new CutProvider().createProxy(MANAGEMENT_UI, UIType.UI_NORMAL);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Closing the window closes the provider: every cutter setting manager saves.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // windowClosing comes before the window is disposed, so the message is published
                // first.
                Messenger.publish(frame, new CutProviderClosedMessage());
            }
        });
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
