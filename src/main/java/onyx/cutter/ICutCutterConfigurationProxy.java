/*
 * Builds a cutter configuration panel the first time updateProxy is called and leaves it unchanged
 * on every later call. The panel shows the cutter's description in bold inside a titled border,
 * plus a second titled panel that holds the cutter's port-setup UI. getComponent returns this same
 * panel, so callers see the controls only after updateProxy has run once.
 */
package onyx.cutter;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIType;

public class ICutCutterConfigurationProxy extends JPanel implements IVisualProxy {

	private static final long serialVersionUID = -8009197285299112578L;
	/**
	 * Set only at the end of updateProxy, so the layout and child panels are built once and never
	 * added twice.
	 */
	boolean constructed = false;
	private final ICutter cutter;

	public ICutCutterConfigurationProxy(ICutter cutter) {
		this.cutter = cutter;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void updateProxy(Object source) {
		// The source argument is ignored, so later updates never refresh the description or the
		// port UI.
		if (constructed)
			return;
		setLayout(new StackedBorderLayout(0, 10));
		{
			Font font = new JLabel().getFont();
			// Derives a bold variant of the default label font, keeping its name and size and
			// adding BOLD to any existing style bits.
			Font boldFont = new Font(font.getName(), font.getStyle()
					| Font.BOLD, font.getSize());

			{
				JPanel titlePanel = new JPanel();
				titlePanel.setName("titlePanel");
				// An empty title gives the description panel a plain framed edge with no caption
				// text.
				TitledBorder titlePanelTitle = BorderFactory.createTitledBorder("");
				Border empty = BorderFactory.createEmptyBorder();
				CompoundBorder titlePanelEdging = BorderFactory.createCompoundBorder(
						titlePanelTitle, empty);
				titlePanel.setBorder(titlePanelEdging);
				titlePanel.setLayout(new StackedBorderLayout());
				{
					JLabel label = new JLabel(cutter.getDescription());
					label.setName("titleLabel");
					label.setFont(boldFont);
					titlePanel.add(label, "CenterNonStretched");
				}
				{
					JPanel portPanel = new JPanel();
					portPanel.setName("portPanel");
					String titleStr = CutProvider.getString("port_foldersettings_title");
					TitledBorder title = new TitledBorder(titleStr);
			  	
					Border emptyBorder = BorderFactory.createEmptyBorder();
					CompoundBorder edging = BorderFactory.createCompoundBorder(title, emptyBorder);
					
					portPanel.setBorder(edging);
					portPanel.setLayout(new StackedBorderLayout());
					{
						// Uses the port-setup UI the cutter supplies in normal mode as the only
						// child of the port panel.
						portPanel.add(cutter.createProxy(ICutter.PORT_SETUP_UI, UIType.UI_NORMAL));
					}  
					
					// Both panels go to the North slot, with the title panel added first and the
					// port panel after it.
					add(titlePanel, "North");
					add(portPanel, "North");
				}
			}

		}
		constructed = true;
	}

}
