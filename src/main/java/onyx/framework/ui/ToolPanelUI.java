package onyx.framework.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.controls.spinners.InchEdit;
import onyx.framework.controls.spinners.IntegerEdit;

/**
 * Builds the controls of tool panels, so that every tool panel looks alike: sections with a
 * title whose rows are stacked, each row a label on the left and a control on the right.
 */
public final class ToolPanelUI {

    /**
     * The gap in pixels used between rows, between columns and inside panel borders.
     */
    private static final int GAP = 4;

    private ToolPanelUI() {
    }

    /**
     * Gives a panel the stacked border layout of tool panels.
     */
    public static void setStackedBorderPanel(JPanel panel) {
        panel.setLayout(new StackedBorderLayout(GAP, GAP));
        panel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
    }

    /**
     * @return a section with a titled border and a stacked border layout
     */
    public static JPanel getStackedBorderTitledPanel(String title) {
        JPanel panel = new JPanel(new StackedBorderLayout(GAP, GAP));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(0, GAP, GAP, GAP)));
        return panel;
    }

    public static JLabel getLabel(String text) {
        return new JLabel(text);
    }

    public static JCheckBox getCheckBox(String text) {
        return new JCheckBox(text);
    }

    /**
     * @return a check box that locks a group of values together
     */
    public static JCheckBox getCheckBoxLock(String text) {
        JCheckBox box = new JCheckBox(text);
        // The text is placed before the box.
        box.setHorizontalTextPosition(JCheckBox.LEADING);
        return box;
    }

    /**
     * @param text the button's text
     * @param icon its icon, or null
     */
    public static JButton getButton(String text, Icon icon) {
        return new JButton(text, icon);
    }

    public static <T> JComboBox<T> getGenericComboBox() {
        return new JComboBox<T>();
    }

    /**
     * Fixes a combo box's width to that of its widest item, at least 80 pixels.
     */
    public static void sizeComboBox(JComboBox<?> box) {
        Dimension d = box.getPreferredSize();
        // For example, a preferred width of 60 becomes 80, and 120 stays 120.
        d.width = Math.max(d.width, 80);
        // Fixing the minimum and maximum as well stops box and stacked layouts from stretching or
        // squeezing the box.
        box.setPreferredSize(d);
        box.setMinimumSize(d);
        box.setMaximumSize(d);
    }

    /**
     * @param left the component on the left, or null
     * @param right the component on the right
     * @return a row with the two components at its ends, at their preferred sizes
     */
    public static JPanel getGluePanel(JComponent left, JComponent right) {
        // Capping the maximum stops BoxLayout from stretching the right component. Left is not
        // capped.
        right.setMaximumSize(right.getPreferredSize());
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        if (left != null) {
            row.add(left);
        }
        // The glue takes all spare width, pushing right to the far end. The strut keeps at least
        // GAP between the two when space is tight.
        row.add(Box.createHorizontalGlue());
        row.add(Box.createHorizontalStrut(GAP));
        row.add(right);
        return row;
    }

    /**
     * @return a row with the component in its middle
     */
    public static JPanel getGlueCenterPanel(JComponent component) {
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        // Glue on both sides shares the spare width equally, which centres the component.
        row.add(Box.createHorizontalGlue());
        row.add(component);
        row.add(Box.createHorizontalGlue());
        return row;
    }

    /**
     * @return a spinner of whole numbers from min to max
     */
    public static IntegerEdit getIntegerEdit(int value, int min, int max, int step) {
        return new IntegerEdit(value, min, max, step);
    }

    /**
     * @param minInches the smallest length
     * @param maxInches the largest length
     * @param stepInches the length an arrow click adds
     * @return a length spinner, starting at its smallest length
     */
    public static InchEdit getInchEdit(double minInches, int maxInches, int stepInches) {
        return new InchEdit(minInches, maxInches, stepInches);
    }
}
