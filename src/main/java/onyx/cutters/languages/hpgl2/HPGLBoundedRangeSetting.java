/*
 * Holds one integer HPGL setting with bounds, a step size and a current value, shows it in a
 * configuration proxy and turns it into command text. Writes go through setValue, which first
 * offers itself to the active-object delegate; when it runs directly, it stores the value and asks
 * proxyManager to refresh its proxies. toByteString reads the same field, so it emits whatever
 * setValue last stored.
 */
package onyx.cutters.languages.hpgl2;

import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.framework.activeobject.ActiveObjectDelegate;
import onyx.framework.activeobject.IActiveObjectDelegate;
import onyx.framework.activeobject.RunnableActiveMethod;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.ByteString;

public class HPGLBoundedRangeSetting extends HPGLSetting
{
  /**
   * min, max and stepSize are stored as given; nothing in this class checks value against them.
   */
  protected int min;
  protected int max;
  protected int stepSize;
  
  protected int value;
  /**
   * Transient, so it is not saved with the object; initTransients fetches it again, and every
   * constructor calls initTransients.
   */
  protected transient IActiveObjectDelegate activeDelegate;
  
  
  /**
   * If queueActiveMethod returns true, the call was handed off and returns without touching value;
   * the queued runnable calls setValue again, and only a call that gets false writes value and
   * refreshes proxies.
   */
  final void setValue(final int newValue)
  {
    // re-run on the active object's thread when called from elsewhere
    if (activeDelegate.queueActiveMethod(new RunnableActiveMethod() {
      public void run() {
        HPGLBoundedRangeSetting.this.setValue(newValue);
      }
    }))
      return;
    value = newValue;
    proxyManager.updateProxies();
  }
  
  public int getValue()
  {
    return value;
  }
  
  private HPGLBoundedRangeSetting()
  {
    super();
    initTransients();
  }
  
  public HPGLBoundedRangeSetting(
      ID id,
      boolean isApplied,
      int min,
      int max,
      int newValue,
      int stepSize)
  {
    super(id, isApplied);
    // Runs before the fields are set, so activeDelegate exists before any setValue call.
    initTransients();
    this.min = min;
    this.max = max;
    this.stepSize = stepSize;
    value = newValue;
  }
  
  public HPGLBoundedRangeSetting(
      String customCommand,
      String customName,
      int min,
      int max,
      int newValue,
      int stepSize,
      boolean isApplied)
  {
    // Custom settings use ID.CUSTOM and carry their own command text and name in the inherited
    // customCommand and customName fields.
    super(ID.CUSTOM, isApplied);
    initTransients();
    this.min = min;
    this.max = max;
    this.stepSize = stepSize;
    value = newValue;
    this.customCommand = customCommand;
    this.customName = customName;
  }

  @Override
  public void initTransients()
  {
    // Parent transients are restored first, then this class fetches the delegate.
    super.initTransients();
    activeDelegate = ActiveObjectDelegate.getActiveDelegate();
  }

  @Override
  public JComponent createProxy(UIProperty property, UIType component)
  {
    JComponent proxy = null;
    // Only the configuration UI gets a proxy registered with proxyManager, which setValue
    // refreshes; any other property gets an empty JPanel.
    if (property == HPGLSetting.CONFIGURATION_UI)
    {
      proxy = proxyManager.addProxy(new Proxy(this));
    }
    else
    {
      proxy = new JPanel();
    }
    return proxy;
  }

  @Override
  public ByteString toByteString()
  {
    // Layout is command, one space, value, terminator; with value 40 the text is the command, then
    // " 40", then the terminator.
    StringBuilder b = new StringBuilder();
    b.append(getCommand());
    b.append(" ");
    b.append(value);
    b.append(HPGL2CommandBuilder.Terminator);
    return new ByteString(b.toString());
  }

  /**
   * Same layout with overrideValue in place of the stored value, which is left unchanged.
   */
  public ByteString toByteString(int overrideValue)
  {
    StringBuilder b = new StringBuilder();
    b.append(getCommand());
    b.append(" ");
    b.append(overrideValue);
    b.append(HPGL2CommandBuilder.Terminator);
    return new ByteString(b.toString());
  }
  
}
