/*
 * Represents a cutter whose drivers are each given one output folder, fixed at construction under
 * the Onyx home directory and named by the cutter type's PShop ID. It creates manual-style cutter,
 * job and layer settings, and supplies simple Swing placeholders for its configuration and
 * port-setup screens.
 */
package onyx.cutters.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.comm.PortType;
import onyx.core.cutter.ManualCutJobSetting;
import onyx.core.cutter.ManualCutLayerSetting;
import onyx.core.cutter.ManualCutterSetting;
import onyx.cutter.ICutJobSetting;
import onyx.cutter.ICutLayerSetting;
import onyx.cutter.ICutter;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;
import onyx.cutter.ICutterType;
import onyx.cutter.impl.AbstractCutter;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;

@LanguageResourceKey("cutters/icut")
public class XMLCutter extends AbstractCutter {
  /**
   * Set once in the constructor and passed to every driver that createDriver builds.
   */
  private final File outputFolder;

  public XMLCutter(String description, File store, ICutterType cutterType) {
    this.description = description;
    this.store = store;
    this.cutterType = cutterType;
    // For example, a home dir of "/opt/onyx" and PShop ID "7" give "/opt/onyx/cutter/7" on Unix;
    // cutterType must be non-null here.
    StringBuilder sb = new StringBuilder(OnyxApp.getProperty("onyx_home_dir"));
    sb.append(File.separator);
    sb.append("cutter");
    sb.append(File.separator);
    sb.append(this.cutterType.getPShopID());
    this.outputFolder = new File(sb.toString());
  }

  @Override
  public ICutterSetting createCutterSetting() {
    return new ManualCutterSetting();
  }

  @Override
  public ICutJobSetting createCutJobSetting() {
    return new ManualCutJobSetting();
  }

  @Override
  public ICutLayerSetting createCutLayerSetting() {
    return new ManualCutLayerSetting();
  }

  @Override
  public ICutterDriver createDriver() {
    return new XMLCutterDriver(outputFolder);
  }

  /** {@inheritDoc} */
  @Override
  public JComponent createProxy(final UIProperty uiPropertyType, UIType uiItemType) {
    // Identity comparison: only the exact ICutter constants match, and any other property gets a
    // new empty panel.
    if (uiPropertyType == ICutter.CONFIGURATION_UI) {
      return new JLabel(getString("no_configuration_options"));
    }
    if (uiPropertyType == ICutter.PORT_SETUP_UI) {
      final JPanel panel = new JPanel();
      panel.setName("portSetupPanel");
      panel.setOpaque(false);
      return panel;
    }
    return new JPanel();
  }


  /**
   * Resolves localized text for the key against this class.
   */
  protected static String getString(String key) {
    return ResourceProvider.Factory.getInstance().getString(XMLCutter.class, key);
  }

  /**
   * Returns a new empty list on each call, so no port type is offered.
   */
  @Override
  public Collection<PortType> getSupportedPortTypes() {
    return new ArrayList<PortType>();
  }
}
