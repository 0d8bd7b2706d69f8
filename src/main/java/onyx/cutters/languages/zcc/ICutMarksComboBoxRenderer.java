/*
 * Draws each list entry with its text and, for an ICutMarkCreator value, a 12 by 12 black-on-white
 * picture of the mark. Icons are cached by mark type, so each type is drawn once.
 */
package onyx.cutters.languages.zcc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Shows a mark type in a list as a small picture of the mark and its name.
 */
public class ICutMarksComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * The first creator of a type draws the icon, and later entries of that type reuse it.
     */
    private final Map<MarkTypes, ImageIcon> icons = new EnumMap<MarkTypes, ImageIcon>(MarkTypes.class);

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Runs first because it sets the text and colours and clears the icon left by the previous
        // cell on this reused component.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ICutMarkCreator) {
            ICutMarkCreator mark = (ICutMarkCreator) value;
            setIcon(icons.computeIfAbsent(mark.getType(), t -> new ImageIcon(
                    mark.getBufferedImage(new Dimension(12, 12), Color.black, Color.white))));
        }
        return this;
    }
}
