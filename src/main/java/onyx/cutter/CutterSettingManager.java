/*
 * Holds one cutter's setting object and keeps it as XML in a file under the cutter's settings
 * root, using XStream with a custom converter. Built with a cutter, it loads that file. If the
 * file is missing or cannot be read, it creates a fresh setting from the cutter and writes it.
 * Without a cutter the setting stays null and nothing is written. It saves again when a default
 * setting is chosen and on every cut-provider-closed message. All three getters return the same
 * single setting object, and createProxy asks that object for its view.
 */
package onyx.cutter;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.swing.JComponent;

import onyx.framework.messenger.ISubscriber;
import onyx.framework.messenger.Message;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ErrorLog;

@XStreamAlias("CutterSettingManager")
public class CutterSettingManager implements ISubscriber, IVisualProxyProvider {

    public static final UIProperty MANAGEMENT_UI =
            new UIProperty("onyx.core.cutter.CutterSettingManager.MANAGEMENT_UI");

    /**
     * The settings file's name, placed inside the directory from getCutterSettingsRoot.
     */
    private static final String DATA_FILE = "Cutter Setting Manager.xml";

    private VisualProxyManager proxyManager;

    ICutter cutter;

    File dataFile;

    private XStream xstream = new XStream();

    ICutterSetting cutterSettings;

    String defaultSetting;

    /**
     * Maps both the fully qualified alias and the short alias to this class and enables default
     * security. It then allows only this class, ICutterSetting subtypes and types under onyx. The
     * converter receives this instance.
     */
    protected CutterSettingManager() {
        this.xstream.alias("onyx.core.cutter.CutterSettingManager", CutterSettingManager.class);
        this.xstream.alias("CutterSettingManager", CutterSettingManager.class);
        this.xstream.autodetectAnnotations(true);
        XStream.setupDefaultSecurity(this.xstream);
        this.xstream.allowTypes(new Class[] {CutterSettingManager.class});
        this.xstream.allowTypeHierarchy(ICutterSetting.class);
        this.xstream.allowTypesByWildcard(new String[] {"onyx.**"});
        xstream.registerConverter(new CutterSettingManagerConverter(this));
        proxyManager = new VisualProxyManager();
    }

    public CutterSettingManager(ICutter parent) {
        this();
        this.cutter = parent;
        if (cutter != null) {
            // dataFile must be set before load, which reads it.
            dataFile = new File(cutter.getCutterSettingsRoot(), DATA_FILE);
            load();
        } else {
            loadDefaultValues();
        }
        // The subscription is made in both branches, so a manager without a cutter also gets
        // closed messages, though its save then writes nothing.
        Messenger.subscribe(this, CutProviderClosedMessage.MESSAGE_CUT_PROVIDER_CLOSED);
    }

    /**
     * Function to access the cutter settings
     *
     * @return an ICutterSettings instance
     */
    public ICutterSetting getCutterSettings() {
        return cutterSettings;
    }

    /**
     * Function to access a particular cutter setting
     *
     * @param cutterSettingLabel a setting name
     * @return an ICutterSetting instance
     */
    public ICutterSetting getCutterSetting(String cutterSettingLabel) {
        // The label argument is not used; the single held setting is returned.
        return cutterSettings;
    }

    /**
     * Function to get the default cutter setting.
     *
     * @return an ICutterSetting instance
     */
    public ICutterSetting getDefaultCutterSetting() {
        return cutterSettings;
    }

    /**
     * Function to set a default cutter setting.
     *
     * @return void
     */
    public void setDefaultSetting(ICutterSetting  defCutterSetting) {
        // A null argument keeps the current default name, but proxies are still updated and the
        // file saved.
        if(defCutterSetting!=null){
            defaultSetting = defCutterSetting.getName();
        }
        proxyManager.updateProxies();
        save();
    }

    private void save() {
        if (cutter != null) {
            PrintWriter out = null;
            try {
                // PrintWriter creates or truncates the file. The XML declaration is written by
                // hand ahead of the XStream output so the file states its UTF-8 encoding. Any
                // failure is logged with the exception message only.
                out = new PrintWriter(dataFile, "UTF-8");
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                xstream.toXML(this, out);
            } catch (java.lang.Exception e) {
                ErrorLog.getInstance().logError(e.getMessage());
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    private void load() {
        if ((dataFile != null) && (dataFile.exists())) {
            FileInputStream fio = null;
            InputStreamReader in = null;
            try {
                fio = new FileInputStream(dataFile);
                in = new InputStreamReader(fio, "UTF-8");
                // Only cutterSettings and defaultSetting are copied from the deserialized instance
                // into this one.
                CutterSettingManager manager = (CutterSettingManager) xstream.fromXML(in);
                if (manager != null) {
                    this.cutterSettings = manager.cutterSettings;
                    this.defaultSetting = manager.defaultSetting;
                }
            } catch (java.lang.Exception e) {
                // A read or parse failure falls back to defaults, which also overwrites the
                // unreadable file with a fresh one.
                ErrorLog.getInstance().logError(e.toString());
                loadDefaultValues();
            } finally {
                // The stream and the reader are each closed, and errors while closing are ignored.
                if (fio != null) {
                    try {
                        fio.close();
                    } catch (IOException e) {
                        // empty catch block
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // empty catch block
                    }
                }
            }
            proxyManager.updateProxies();
        } else {
            loadDefaultValues();
        }
    }

    private void loadDefaultValues() {
        // Without a cutter there is no setting to create, so the settings stay null.
        cutterSettings = cutter != null ? cutter.createCutterSetting() : null;
        // When cutter is null, save writes nothing.
        save();
    }

    /*
     * (non-Javadoc)
     *
     * @see onyx.framework.messenger.ISubscriber#receiveMessage(java.lang.Object, onyx.framework.messenger.Message)
     */
    public void receiveMessage(Object sender, Message message) {
        // Saves on every closed message, whichever sender published it.
        if (message.type.equals(CutProviderClosedMessage.MESSAGE_CUT_PROVIDER_CLOSED))
            save();
    }
    

    /*
     * (non-Javadoc)
     *
     * @see onyx.framework.ui.IVisualProxyProvider#createProxy(onyx.framework.ui.UIProperty,
     *      onyx.framework.ui.UIType)
     */
    public JComponent createProxy(UIProperty property, UIType style) {
        // The view is the cutter setting's own configuration view; the property is ignored.
        return cutterSettings.createProxy(ICutterSetting.CONFIGURATION_UI, style);
    }

    /**
     * Delegates to CutProvider's string lookup.
     */
    static String getString(String label) {
        return CutProvider.getString(label);
    }

}
