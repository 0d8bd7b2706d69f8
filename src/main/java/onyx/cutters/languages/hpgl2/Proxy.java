package onyx.cutters.languages.hpgl2;

import java.awt.FlowLayout;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import onyx.framework.ui.IVisualProxy;

/**
 * The configuration panel of a bounded HPGL setting: its name and a spinner. A value entered
 * outside min..max is clamped, and one off the step grid goes to the nearest step from min.
 */
class Proxy extends JPanel implements IVisualProxy, ChangeListener
{
  private static final long serialVersionUID = 1L;
  private final HPGLSetting setting;
  private final double min;
  private final double max;
  private final double step;
  private final boolean integer;
  private final DoubleSupplier getter;
  private final DoubleConsumer setter;
  private JSpinner spinner;
  /**
   * True while updateProxy writes the spinner, so the change event that setValue fires is not fed
   * back to the setting.
   */
  private boolean updating;

  Proxy(final HPGLBoundedRangeSetting setting)
  {
    // The integer setting takes the nearest whole number, for example 2.6 becomes 3, after
    // stateChanged has clamped and snapped the value.
    this(setting, setting.min, setting.max, setting.stepSize, true,
        () -> setting.getValue(), v -> setting.setValue((int) Math.round(v)));
  }

  Proxy(final HPGLBoundedRangeSettingDouble setting)
  {
    this(setting, setting.min, setting.max, setting.stepSize, false,
        setting::getValue, setting::setValue);
  }

  private Proxy(HPGLSetting setting, double min, double max, double step, boolean integer,
      DoubleSupplier getter, DoubleConsumer setter)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    this.setting = setting;
    this.min = min;
    this.max = max;
    this.step = step;
    this.integer = integer;
    this.getter = getter;
    this.setter = setter;
  }

  public JComponent getComponent()
  {
    return this;
  }

  public void updateProxy(Object data)
  {
    updating = true;
    // The spinner and its label are built once, on the first update. Later calls only refresh the
    // value.
    if (spinner == null)
    {
      // The model is unbounded so that a value out of range reaches stateChanged and is clamped.
      spinner = new JSpinner(integer
          ? new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf((int) step))
          : new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(step)));
      ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setColumns(5);
      spinner.addChangeListener(this);
      add(new JLabel(setting.getName()));
      add(spinner);
    }
    // For an integer setting the cast truncates the getter's value, so 4.9 shows as 4.
    spinner.setValue(integer ? (Object) Integer.valueOf((int) getter.getAsDouble()) : Double.valueOf(getter.getAsDouble()));
    updating = false;
  }

  public void stateChanged(ChangeEvent event)
  {
    if (updating)
      return;
    double value = Math.max(min, Math.min(max, ((Number) spinner.getValue()).doubleValue()));
    // Steps are counted from min. For example, min 1, step 0.5 and 2.3 give 1 + 3 * 0.5 = 2.5. The
    // outer Math.min keeps an off-grid max from being passed: max 9.8 with step 0.5 rounds to 10
    // and is held at 9.8. A step of 0 or less skips snapping.
    if (step > 0)
      value = Math.min(max, min + Math.round((value - min) / step) * step);
    // Whole steps of a decimal step carry binary noise (0.30000000000000004); 9 decimals drop it.
    value = Math.round(value * 1e9) / 1e9;
    setter.accept(value);
  }
}
