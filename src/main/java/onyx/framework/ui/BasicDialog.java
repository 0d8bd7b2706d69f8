package onyx.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A dialog with a view and a bar of accept, cancel and help buttons, which it reports to its
 * listener. After an accept or cancel the dialog disposes itself unless told not to.
 */
public class BasicDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Receives the dialog's button actions.
     */
    public interface DialogListener {
        public void accept();

        public void cancel();

        public void help();
    }

    /**
     * Where the dialog appears.
     */
    public enum WindowPosition {
        /** centred on the owner window, or on the screen without one */
        CENTERWINDOW
    }

    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JButton acceptButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    private final JButton helpButton = new JButton("?");
    private JComponent view;
    private DialogListener listener;
    private boolean disposeOnAction = true;

    /**
     * Class constructor.
     *
     * @param parent a component in the owner window, or null
     * @param modal true to block while the dialog is shown
     */
    public BasicDialog(Component parent, boolean modal) {
        // A Window is its own owner, any other component gives its window ancestor, and null or a
        // component not yet in a window gives no owner.
        super(parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent),
                modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // The title bar's close goes through windowClosing below, which acts as a cancel. The
        // listener's cancel runs and disposeOnAction is honoured.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                actionPerformed(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        for (JButton button : new JButton[] {acceptButton, cancelButton, helpButton}) {
            button.addActionListener(this);
            // Every button starts hidden; callers show the ones they need with the set...Visible
            // methods.
            button.setVisible(false);
            buttonPanel.add(button);
        }
        // Keeps the bar's height when buttons are shown after the dialog was packed.
        buttonPanel.add(Box.createVerticalStrut(acceptButton.getPreferredSize().height));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setAcceptVisible(boolean visible) {
        acceptButton.setVisible(visible);
    }

    public void setAcceptText(String text) {
        acceptButton.setText(text);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    protected void setHelpVisible(boolean visible) {
        helpButton.setVisible(visible);
    }

    /**
     * @param color background of the button bar; null keeps the default
     */
    public void setButtonPanelColor(Color color) {
        if (color != null) {
            buttonPanel.setBackground(color);
        }
    }

    /**
     * @param button 0 for accept, 1 for cancel: the button that Enter presses
     */
    public void setDefaultButton(int button) {
        // Any value other than 0 makes cancel the default button.
        getRootPane().setDefaultButton(button == 0 ? acceptButton : cancelButton);
    }

    public void setPosition(WindowPosition position) {
        // CENTERWINDOW is the only position, so this always centres on the owner, or on the screen
        // without one.
        setLocationRelativeTo(getOwner());
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a view above the button bar and sizes the dialog to fit.
     *
     * @param view the view
     */
    public void setView(JComponent view) {
        // The old view is removed first, so the centre holds only one view.
        if (this.view != null) {
            getContentPane().remove(this.view);
        }
        this.view = view;
        getContentPane().add(view, BorderLayout.CENTER);
        // The dialog is resized to the new view every time the view is replaced.
        pack();
    }

    /**
     * @param dispose false to keep the dialog open after accept or cancel
     */
    public void setDisposeOnAction(boolean dispose) {
        this.disposeOnAction = dispose;
    }

    /**
     * Shows or hides the dialog, centred on its owner. A modal dialog blocks until it is closed.
     *
     * @param show true to show
     */
    public void showDialog(boolean show) {
        if (show) {
            // The position is set before setVisible because a modal setVisible(true) does not
            // return until the dialog closes.
            setLocationRelativeTo(getOwner());
        }
        setVisible(show);
    }

    /**
     * Handles the button bar.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Help never disposes the dialog, and without a listener the help button does nothing.
        if (source == acceptButton || source == cancelButton) {
            if (listener != null) {
                if (source == acceptButton) {
                    listener.accept();
                } else {
                    listener.cancel();
                }
            }
            // The listener runs first, so it still sees the dialog and its view before dispose.
            if (disposeOnAction) {
                dispose();
            }
        } else if (source == helpButton && listener != null) {
            listener.help();
        }
    }
}
