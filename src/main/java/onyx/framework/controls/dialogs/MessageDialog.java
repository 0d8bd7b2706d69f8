package onyx.framework.controls.dialogs;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import onyx.framework.ui.BasicDialog;

/**
 * Shows a message with an OK button, centred on the screen.
 */
public class MessageDialog extends BasicDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor of a modal message.
     *
     * @param message the text
     * @param title the window title
     * @param type JOptionPane.ERROR_MESSAGE, WARNING_MESSAGE or INFORMATION_MESSAGE
     */
    public MessageDialog(String message, String title, int type) {
        // Messages built without the modal flag block while shown.
        this(message, title, type, true);
    }

    /**
     * Class constructor.
     *
     * @param message the text
     * @param title the window title
     * @param type JOptionPane.ERROR_MESSAGE, WARNING_MESSAGE or INFORMATION_MESSAGE
     * @param modal true to block while shown
     */
    public MessageDialog(String message, String title, int type, boolean modal) {
        super(null, modal);
        setTitle(title);
        // Any other type, such as QUESTION_MESSAGE or PLAIN_MESSAGE, gets the information icon.
        Icon icon = UIManager.getIcon(type == JOptionPane.ERROR_MESSAGE ? "OptionPane.errorIcon"
                : type == JOptionPane.WARNING_MESSAGE ? "OptionPane.warningIcon" : "OptionPane.informationIcon");
        JLabel label = new JLabel(message, icon, JLabel.LEADING);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setAcceptVisible(true);
        setDefaultButton(0);
        setView(label);
        // Relative to null means centred on the screen.
        setLocationRelativeTo(null);
    }
}
