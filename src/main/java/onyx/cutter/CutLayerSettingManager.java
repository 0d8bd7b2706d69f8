package onyx.cutter;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;

/**
 * Keeps a cutter's cut layer settings, in "Cut Layer Setting Manager.xml" in its settings
 * folder.
 */
public class CutLayerSettingManager extends CutSettingListManager<ICutLayerSetting> {

    /**
     * The file sits in the cutter's settings folder; its root element is this class's simple name,
     * set by the superclass alias.
     */
    private static final String DATA_FILE = "Cut Layer Setting Manager.xml";

    /** the settings list, as the layer setting views name it */
    final transient List<ICutLayerSetting> cutLayerSettings = settings;

    /**
     * The superclass constructor loads before cutLayerSettings is assigned; the field then names
     * the same list object, which load only refills.
     */
    public CutLayerSettingManager(ICutter cutter) {
        super(cutter, DATA_FILE);
    }

    /**
     * Runs from load inside the superclass constructor, before this class's initializers, so it
     * may use only cutter.
     */
    ICutLayerSetting createSetting() {
        return cutter.createCutLayerSetting();
    }

    public Collection<ICutLayerSetting> getCutLayerSettings() {
        return cutLayerSettings;
    }

    public ICutLayerSetting getCutLayerSetting(String name) {
        return getSetting(name);
    }

    public void addCutLayerSetting(ICutLayerSetting setting) {
        addSetting(setting);
    }

    public void setDefaultSetting(ICutLayerSetting setting) {
        setDefault(setting);
    }

    void removeCutLayerSetting(ICutLayerSetting setting) {
        removeSetting(setting);
    }

    void removeCutLayerSetting(String name) {
        // An unknown name gives null, which removes nothing, but the list is still saved and views
        // refreshed.
        removeSetting(getSetting(name));
    }

    /**
     * Creates the layer setting list view; the property is ignored.
     */
    public JComponent createProxy(UIProperty property, UIType type) {
        // Registering the view lets every later change refresh it through updateProxies.
        return proxyManager.addProxy(new CutLayerSettingManager$ManagementProxy(this));
    }
}
