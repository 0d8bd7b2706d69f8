package onyx.framework.controls.textfields;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that accepts digits only.
 */
public class IntegerTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public IntegerTextField(int columns) {
        super(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // An insertion with any non-digit, such as a minus sign or pasted "12a", is
                // dropped whole.
                if (str != null && str.chars().allMatch(Character::isDigit)) {
                    super.insertString(offs, str, a);
                }
            }
        }, null, columns);
    }

    /**
     * @return the number, or 0 when the field is empty or the number too large
     */
    public int getValue() {
        try {
            // Empty text or a number above Integer.MAX_VALUE gives 0.
            return Integer.parseInt(getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setValue(int value) {
        setText(Integer.toString(value));
    }
}
