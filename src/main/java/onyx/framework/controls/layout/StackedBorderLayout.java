/*
 * Lays a container's children out in border regions: a stack along the top, a stack along the
 * bottom, a row of components down the left between them, and one center component in what is
 * left. addLayoutComponent files each component into a region list with a parallel list of
 * alignment codes, and removeLayoutComponent takes it out of both at the same index. layoutSize
 * and layoutContainer walk the same lists: north stack first, then the south stack, then the west
 * row, then the center. Both go through height(), which may resize a full-width stacked component
 * before reading its preferred height, so measuring can change a component's size.
 */
package onyx.framework.controls.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

/**
 * A border layout whose north and south regions hold stacks of components and whose west region
 * holds a row of them. Constraints:
 * <ul>
 * <li>"North", "NorthLeft", "NorthCenter": stacked top-down in the order added, full width or at
 * preferred width aligned left or centred;</li>
 * <li>"South", "SouthLeft": likewise, above the bottom edge;</li>
 * <li>"West", "WestTop": side by side between the stacks, full height or at preferred height at
 * the top;</li>
 * <li>"Center" (also no constraint), "CenterNonStretched": the rest, filled or at preferred size
 * and centred.</li>
 * </ul>
 */
public class StackedBorderLayout implements LayoutManager2 {

    /**
     * Alignment codes kept per stacked or west component; "WestTop" is stored as LEFT, which for
     * the west row means preferred height at the top instead of the full middle height.
     */
    private static final int FILL = 0;
    private static final int LEFT = 1;
    private static final int CENTER = 2;

    private final int hgap;
    private final int vgap;

    /**
     * Each component list and its alignment list are parallel: the alignment of the component at
     * index i is at index i, and add and remove keep the two the same length.
     */
    private final List<Component> north = new ArrayList<Component>();
    private final List<Component> south = new ArrayList<Component>();
    private final List<Component> west = new ArrayList<Component>();
    private final List<Integer> northAlign = new ArrayList<Integer>();
    private final List<Integer> southAlign = new ArrayList<Integer>();
    private final List<Integer> westAlign = new ArrayList<Integer>();
    /**
     * Only one center is held, so adding a second "Center" or "CenterNonStretched" replaces the
     * first, and the latest constraint sets centerStretched.
     */
    private Component center;
    private boolean centerStretched = true;

    public StackedBorderLayout() {
        this(0, 0);
    }

    /**
     * Class constructor.
     *
     * @param hgap horizontal gap between components
     * @param vgap vertical gap between components
     */
    public StackedBorderLayout(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
            // Any constraint object is matched by its toString(); a missing one means "Center",
            // and an unknown name throws. Adding the same component twice lists it twice.
            String name = constraints == null ? "Center" : constraints.toString();
            switch (name) {
            case "North":
                add(north, northAlign, comp, FILL);
                break;
            case "NorthLeft":
                add(north, northAlign, comp, LEFT);
                break;
            case "NorthCenter":
                add(north, northAlign, comp, CENTER);
                break;
            case "South":
                add(south, southAlign, comp, FILL);
                break;
            case "SouthLeft":
                add(south, southAlign, comp, LEFT);
                break;
            case "West":
                add(west, westAlign, comp, FILL);
                break;
            case "WestTop":
                add(west, westAlign, comp, LEFT);
                break;
            case "Center":
                center = comp;
                centerStretched = true;
                break;
            case "CenterNonStretched":
                center = comp;
                centerStretched = false;
                break;
            default:
                throw new IllegalArgumentException("unknown constraint: " + name);
            }
        }
    }

    private static void add(List<Component> comps, List<Integer> aligns, Component comp, int align) {
        comps.add(comp);
        aligns.add(align);
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()) {
            remove(north, northAlign, comp);
            remove(south, southAlign, comp);
            remove(west, westAlign, comp);
            if (center == comp) {
                center = null;
            }
        }
    }

    private static void remove(List<Component> comps, List<Integer> aligns, Component comp) {
        // indexOf finds only the first entry, so one call removes one listing of a component added
        // twice.
        int i = comps.indexOf(comp);
        if (i >= 0) {
            comps.remove(i);
            aligns.remove(i);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        // The layout sets no upper bound on the container's size.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            // Width is the widest north or south component or the middle row, whichever is wider.
            // The middle row adds an hgap after every west component, center or not: west widths
            // 100 and 50 with hgap 5 and a 200-wide center give 100+5+50+5+200 = 360.
            int width = 0;
            int height = 0;
            for (Component c : visible(north)) {
                width = Math.max(width, size(c, preferred).width);
            }
            for (Component c : visible(south)) {
                width = Math.max(width, size(c, preferred).width);
            }
            int middleWidth = 0;
            int middleHeight = 0;
            for (Component c : visible(west)) {
                Dimension d = size(c, preferred);
                middleWidth += d.width + hgap;
                middleHeight = Math.max(middleHeight, d.height);
            }
            if (center != null && center.isVisible()) {
                Dimension d = size(center, preferred);
                middleWidth += d.width;
                middleHeight = Math.max(middleHeight, d.height);
            }
            width = Math.max(width, middleWidth);
            // Stacked heights come from height(), which reads the preferred size even when the
            // minimum size is asked for, and each visible one adds a vgap.
            for (int i = 0; i < north.size(); i++) {
                if (north.get(i).isVisible()) {
                    height += height(north.get(i), northAlign.get(i), width) + vgap;
                }
            }
            for (int i = 0; i < south.size(); i++) {
                if (south.get(i).isVisible()) {
                    height += height(south.get(i), southAlign.get(i), width) + vgap;
                }
            }
            height += middleHeight;
            Insets insets = parent.getInsets();
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }
    }

    /**
     * The preferred height of a stacked component at the width it gets: a component filling the
     * width, such as a wrapping text area, is first given that width.
     */
    private static int height(Component c, int align, int width) {
        // A full-width component gets the available width first, so one whose preferred height
        // depends on its width reports the height it will have; the height is kept at least 1.
        if (align == FILL && c.getWidth() != width) {
            c.setSize(width, Math.max(c.getHeight(), 1));
        }
        return c.getPreferredSize().height;
    }

    private static Dimension size(Component c, boolean preferred) {
        return preferred ? c.getPreferredSize() : c.getMinimumSize();
    }

    private static List<Component> visible(List<Component> comps) {
        List<Component> result = new ArrayList<Component>();
        for (Component c : comps) {
            if (c.isVisible()) {
                result.add(c);
            }
        }
        return result;
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int left = insets.left;
            int right = parent.getWidth() - insets.right;
            int top = insets.top;
            int bottom = parent.getHeight() - insets.bottom;
            int width = right - left;
            // North components are placed top-down, each moving top down by its height plus vgap.
            for (int i = 0; i < north.size(); i++) {
                Component c = north.get(i);
                if (c.isVisible()) {
                    int h = height(c, northAlign.get(i), width);
                    place(c, northAlign.get(i), left, top, width, h);
                    top += h + vgap;
                }
            }
            // The south stack is measured first so it can be placed upward from the bottom edge.
            // With heights 20 and 30, vgap 5 and bottom 400, southHeight is 60 and y starts at
            // 345: the first spans 345–365, the second 370–400, ending on the bottom edge.
            int southHeight = 0;
            for (int i = 0; i < south.size(); i++) {
                if (south.get(i).isVisible()) {
                    southHeight += height(south.get(i), southAlign.get(i), width) + vgap;
                }
            }
            int y = bottom - southHeight + vgap;
            for (int i = 0; i < south.size(); i++) {
                Component c = south.get(i);
                if (c.isVisible()) {
                    int h = height(c, southAlign.get(i), width);
                    place(c, southAlign.get(i), left, y, width, h);
                    y += h + vgap;
                }
            }
            // southHeight holds one vgap more than the gaps between south components, so the
            // middle ends a vgap above the south stack (340 in the example above).
            bottom -= southHeight;
            // When the stacks need more than the container's height, the middle gets zero height
            // rather than a negative one.
            int middleHeight = Math.max(0, bottom - top);
            for (int i = 0; i < west.size(); i++) {
                Component c = west.get(i);
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    // West components always get their preferred width; "West" ones take the whole
                    // middle height, "WestTop" ones their preferred height capped at it.
                    int h = westAlign.get(i) == FILL ? middleHeight : Math.min(d.height, middleHeight);
                    c.setBounds(left, top, d.width, h);
                    left += d.width + hgap;
                }
            }
            if (center != null && center.isVisible()) {
                // The center takes whatever width the west row left, zero if none. Not stretched,
                // it keeps its preferred size capped at that area and is centred in it.
                int w = Math.max(0, right - left);
                if (centerStretched) {
                    center.setBounds(left, top, w, middleHeight);
                } else {
                    Dimension d = center.getPreferredSize();
                    int cw = Math.min(d.width, w);
                    int ch = Math.min(d.height, middleHeight);
                    center.setBounds(left + (w - cw) / 2, top + (middleHeight - ch) / 2, cw, ch);
                }
            }
        }
    }

    private static void place(Component c, int align, int left, int y, int width, int height) {
        if (align == FILL) {
            c.setBounds(left, y, width, height);
            return;
        }
        // A LEFT or CENTER component keeps its preferred width capped at the available width: with
        // width 300 and preferred width 100, CENTER puts it at left + 100.
        int w = Math.min(c.getPreferredSize().width, width);
        int x = align == LEFT ? left : left + (width - w) / 2;
        c.setBounds(x, y, w, height);
    }

    public float getLayoutAlignmentX(Container target) {
        return Component.CENTER_ALIGNMENT;
    }

    public float getLayoutAlignmentY(Container target) {
        return Component.CENTER_ALIGNMENT;
    }

    /**
     * Nothing is cached between calls; every size is worked out again from the components, so
     * there is nothing to clear.
     */
    public void invalidateLayout(Container target) {
    }
}
