package onyx.cutters.languages.hpgl2;

import javax.swing.JComponent;

import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ByteString;

/**
 * An HPGL device parameter: the command that sets it and the panel that edits it. A CUSTOM
 * setting carries its own command and name.
 */
public abstract class HPGLSetting implements IVisualProxyProvider
{
  /**
   * The property a panel passes to createProxy to ask for the configuration editor.
   */
  public static final UIProperty CONFIGURATION_UI = new UIProperty("onyx.cutters.languages.hpgl2.HPGLSetting.CONFIGURATION_UI");

  /**
   * The known parameters, with their HPGL mnemonic and name.
   */
  public enum ID
  {
    VELOCITY("VS", "Velocity"),
    FORCE("FS", "Force"),
    ACCELERATION("AS", "Acceleration"),
    /**
     * CUSTOM has no command or name of its own. getCommand and getName read customCommand and
     * customName instead, and these stay null until set.
     */
    CUSTOM(null, null);

    private final String command;
    private final String name;

    private ID(String command, String name)
    {
      this.command = command;
      this.name = name;
    }
  }

  protected ID id;
  protected boolean isApplied;
  protected String customCommand;
  protected String customName;
  /**
   * Transient, so serialisation skips it. initTransients creates it again.
   */
  protected transient VisualProxyManager proxyManager;

  /**
   * Leaves id null, so getCommand and getName throw NullPointerException until id is set.
   */
  protected HPGLSetting()
  {
  }

  protected HPGLSetting(ID id, boolean isApplied)
  {
    this.id = id;
    this.isApplied = isApplied;
  }

  /**
   * @return the mnemonic written before the value
   */
  public String getCommand()
  {
    return id == ID.CUSTOM ? customCommand : id.command;
  }

  /**
   * @return the name shown on the panel
   */
  public String getName()
  {
    return id == ID.CUSTOM ? customName : id.name;
  }

  /**
   * Rebuilds the fields that are not stored.
   */
  public void initTransients()
  {
    // Each call creates a new manager.
    proxyManager = new VisualProxyManager();
  }

  public abstract JComponent createProxy(UIProperty property, UIType component);

  public abstract ByteString toByteString();
}
