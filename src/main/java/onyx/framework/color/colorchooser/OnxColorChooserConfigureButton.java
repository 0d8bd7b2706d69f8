package onyx.framework.color.colorchooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A button showing a colour swatch. A click opens a colour chooser; once a colour has been
 * picked, the button's action listeners are told.
 */
public class OnxColorChooserConfigureButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final boolean showPreview;
    private Color color;
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    /**
     * @param color the colour shown first
     * @param showPreview true to show the chooser's preview of the picked colour
     */
    public OnxColorChooserConfigureButton(Color color, boolean showPreview) {
        this.color = color;
        this.showPreview = showPreview;
        setIcon(new Swatch());
        // The only listener on the button itself, reached through super because the override below
        // only stores listeners, so outside listeners hear a pick, never a bare click.
        super.addActionListener(e -> choose());
    }

    /**
     * @param l told after a colour has been picked
     */
    @Override
    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public Color getSelectedColor() {
        return color;
    }

    /**
     * Shows a colour without telling the listeners.
     */
    public void setSelectedColor(Color color) {
        this.color = color;
        repaint();
    }

    private void choose() {
        JColorChooser chooser = new JColorChooser(color);
        if (!showPreview) {
            chooser.setPreviewPanel(new JPanel());
        }
        // An array so the lambda can write to it; it stays null when the dialog is cancelled or
        // closed.
        final Color[] picked = new Color[1];
        JDialog dialog = JColorChooser.createDialog(this, getToolTipText(), true, chooser,
                e -> picked[0] = chooser.getColor(), null);
        // The dialog is modal, so this blocks until it is closed.
        dialog.setVisible(true);
        dialog.dispose();
        if (picked[0] != null) {
            setSelectedColor(picked[0]);
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
            for (ActionListener l : listeners) {
                l.actionPerformed(event);
            }
        }
    }

    /** The icon: the selected colour in a framed square */
    private class Swatch implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.gray);
            // Width and height minus one keep the frame inside the swatch.
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return 24;
        }

        public int getIconHeight() {
            return 14;
        }
    }
}
