/*
 * Holds one decimal HPGL setting with bounds, a step size and a current value, shows it in a
 * configuration proxy and turns it into command text. setValue first offers itself to the
 * active-object delegate; when it runs directly, it stores the value and asks proxyManager to
 * refresh its proxies. Both toByteString forms write the command, a space, a number and the
 * terminator, one from the stored double and one from an int argument.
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

class HPGLBoundedRangeSettingDouble extends HPGLSetting
{
  /**
   * Stored as given; nothing in this class checks value against min or max.
   */
  protected double min;
  protected double max;
  protected double stepSize;
  
  protected double value;
  /**
   * Transient, so it is not saved; initTransients fetches it again, and every constructor calls
   * it.
   */
  protected transient IActiveObjectDelegate activeDelegate;
  
  
  /**
   * A true result from queueActiveMethod means the call was queued and this one returns unchanged;
   * the queued rerun, getting false, writes value and refreshes proxies.
   */
  final void setValue(final double newValue)
  {
    // re-run on the active object's thread when called from elsewhere
    if (activeDelegate.queueActiveMethod(new RunnableActiveMethod() {
      public void run() {
        HPGLBoundedRangeSettingDouble.this.setValue(newValue);
      }
    }))
      return;
    value = newValue;
    proxyManager.updateProxies();
  }
  
  public double getValue()
  {
    return value;
  }
  
  private HPGLBoundedRangeSettingDouble()
  {
    super();
    initTransients();
  }
  
  public HPGLBoundedRangeSettingDouble(
      ID id,
      boolean isApplied,
      double min,
      double max,
      double newValue,
      double stepSize)
  {
    super(id, isApplied);
    // Called before the fields are set so activeDelegate is ready for setValue.
    initTransients();
    this.min = min;
    this.max = max;
    this.stepSize = stepSize;
    value = newValue;
  }
  
  public HPGLBoundedRangeSettingDouble(
      String customCommand,
      String customName,
      double min,
      double max,
      double newValue,
      double stepSize,
      boolean isApplied)
  {
    // Custom settings use ID.CUSTOM and fill the inherited customCommand and customName fields.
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
    super.initTransients();
    activeDelegate = ActiveObjectDelegate.getActiveDelegate();
  }

  @Override
  public JComponent createProxy(UIProperty property, UIType component)
  {
    JComponent proxy = null;
    // Only the configuration UI gets a proxy registered with proxyManager; other properties get an
    // empty JPanel.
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
    StringBuilder b = new StringBuilder();
    b.append(getCommand());
    b.append(" ");
    // StringBuilder.append(double) uses Double.toString, so 2.5 gives "2.5" and a whole 3 gives
    // "3.0".
    b.append(value);
    b.append(HPGL2CommandBuilder.Terminator);
    return new ByteString(b.toString());
  }

  /**
   * overrideValue is an int, so 3 prints as "3" with no decimal part, unlike the no-argument form;
   * the stored value is neither read nor changed.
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
