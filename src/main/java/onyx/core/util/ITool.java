package onyx.core.util;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

/**
 * A tool panel that a tool window shows under a name and an icon.
 */
public interface ITool {

    /**
     * The tool window shows the tool under this name and the icon.
     */
    public String getToolName();

    public ImageIcon getToolIcon();

    /**
     * @return the tool's menu, or null when it has none
     */
    public JMenu getToolMenu();
}
