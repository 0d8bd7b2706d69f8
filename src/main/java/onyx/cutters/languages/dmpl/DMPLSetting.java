package onyx.cutters.languages.dmpl;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ByteString;

/**
 * A DMPL device setting, sent as " SET <ID>=<value>.", and its panel: the setting's name, an
 * editor of its value and a "use the device's default" box. A setting left at the device's
 * default sends nothing.
 */
public abstract class DMPLSetting implements IVisualProxyProvider
{
	public static final UIProperty CONFIGURATION_UI = new UIProperty("onyx.cutters.languages.dmpl.DMPLSetting.CONFIGURATION_UI");

	/**
	 * Package-visible so DMPL.loadBasicSettings can filter by ID, and final so a setting never
	 * changes which keyword it sends.
	 */
	final DMPLSetting$ID settingID;
	protected boolean useDefaultValue;
	protected final transient VisualProxyManager proxyManager = new VisualProxyManager();
	/** True while a panel shows the stored value, so its editor's events are not taken as input. */
	protected transient boolean updating;

	protected DMPLSetting(DMPLSetting$ID settingID, boolean useDefaultValue)
	{
		this.settingID = settingID;
		this.useDefaultValue = useDefaultValue;
	}

	/**
	 * @return the command, or null when the device keeps its default
	 */
	public ByteString toByteString()
	{
		// DMPL.writeToBuffer ignores null, so a setting left at the device default queues nothing.
		if (useDefaultValue)
			return null;
		// The enum name is the keyword: a boolean SMOOTHING setting that is on gives " SET
		// SMOOTHING=ON.".
		return new ByteString(" SET " + settingID + "=" + getValueText() + ".");
	}

	public void setUseDefaultValue(boolean useDefaultValue)
	{
		this.useDefaultValue = useDefaultValue;
		proxyManager.updateProxies();
	}

	/** The value as the device reads it. */
	protected abstract String getValueText();

	/** A new editor of the value, which stores what the user enters. */
	protected abstract JComponent createEditor();

	/** Shows the stored value in an editor made by createEditor. */
	protected abstract void updateEditor(JComponent editor);

	public JComponent createProxy(UIProperty property, UIType type)
	{
		// The panel is its own proxy, so the proxy lives as long as the panel is shown.
		class Panel extends JPanel implements IVisualProxy
		{
			private static final long serialVersionUID = 1L;
			/**
			 * Each panel gets its own editor; several panels of one setting are kept in step
			 * through updateProxies, not by sharing a component.
			 */
			private final JComponent editor = createEditor();
			private final JCheckBox useDefault = new JCheckBox(DMPL.getString("use_default"));

			Panel()
			{
				super(new FlowLayout(FlowLayout.LEFT));
				// A check box raises action events only on user clicks, not on setSelected, so
				// this listener needs no updating check.
				useDefault.addActionListener(e -> setUseDefaultValue(useDefault.isSelected()));
				add(new JLabel(DMPL.getString(settingID.name().toLowerCase())));
				add(editor);
				add(useDefault);
			}

			public JComponent getComponent()
			{
				return this;
			}

			public void updateProxy(Object data)
			{
				// Set while the editor and check box are refreshed, so listeners that test it
				// ignore the events those calls raise.
				updating = true;
				updateEditor(editor);
				// The editor is disabled while the device default is used, since its value is then
				// not sent.
				editor.setEnabled(!useDefaultValue);
				useDefault.setSelected(useDefaultValue);
				updating = false;
			}
		}
		return proxyManager.addProxy(new Panel());
	}
}
