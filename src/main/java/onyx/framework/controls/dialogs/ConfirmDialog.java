package onyx.framework.controls.dialogs;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

import onyx.framework.ui.BasicDialog;

/**
 * Asks a yes/no question. After the dialog closes, yesPressed() tells the answer.
 */
public class ConfirmDialog extends BasicDialog implements BasicDialog.DialogListener {

    private static final long serialVersionUID = 1L;

    /**
     * Starts false, so yesPressed() answers no unless accept() has run.
     */
    private boolean yes;

    /**
     * Class constructor.
     *
     * @param modal true to block while shown
     * @param title the window title
     * @param message the question
     * @param showHelp true to show a help button
     */
    public ConfirmDialog(boolean modal, String title, String message, boolean showHelp) {
        // No owner window is given.
        super(null, modal);
        setTitle(title);
        JLabel label = new JLabel(message, UIManager.getIcon("OptionPane.questionIcon"), JLabel.LEADING);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setAcceptText(UIManager.getString("OptionPane.yesButtonText"));
        setCancelText(UIManager.getString("OptionPane.noButtonText"));
        setAcceptVisible(true);
        setCancelVisible(true);
        setHelpVisible(showHelp);
        setDefaultButton(0);
        // The dialog listens to its own buttons: accept() and cancel() record the answer that
        // yesPressed() returns.
        setListener(this);
        setView(label);
    }

    /**
     * @return true when the user answered yes
     */
    public boolean yesPressed() {
        return yes;
    }

    public void accept() {
        yes = true;
    }

    public void cancel() {
        yes = false;
    }

    /**
     * Help records nothing; the answer stays as it was.
     */
    public void help() {
    }
}
