package onyx.framework.controls.layout;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers for containers laid out with a SpringLayout.
 */
public final class SpringUtilities {

    private SpringUtilities() {
    }

    /**
     * Lays the children of a SpringLayout container out in a grid, row by row. Each column is as
     * wide as its widest child and each row as high as its highest child.
     *
     * @param parent the container, whose layout is a SpringLayout
     * @param rows number of rows
     * @param cols number of columns
     * @param initialX x of the first column
     * @param initialY y of the first row
     * @param xPad gap between columns
     * @param yPad gap between rows
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
            int xPad, int yPad) {
        // Throws ClassCastException when the parent's layout is not a SpringLayout.
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                // Column width is the widest cell's width spring; cells 40 and 60 wide give 60.
                width = Spring.max(width, layout.getConstraints(cell(parent, r, c, cols)).getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
                cons.setX(x);
                cons.setWidth(width);
            }
            // With initialX 5, xPad 4 and column widths 60 and 30, the columns start at 5 and 69
            // and x ends at 103.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                height = Spring.max(height, layout.getConstraints(cell(parent, r, c, cols)).getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
                cons.setY(y);
                cons.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        // The final x and y include one pad after the last column and row, so the container keeps
        // that pad as a right and bottom margin.
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }

    private static Component cell(Container parent, int row, int col, int cols) {
        // Children fill the grid row by row in the order added; fewer than rows * cols children
        // makes getComponent throw.
        return parent.getComponent(row * cols + col);
    }
}
