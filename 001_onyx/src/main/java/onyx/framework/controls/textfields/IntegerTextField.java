package onyx.framework.controls.textfields;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that accepts only digits and holds a whole number.
 */
public class IntegerTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public IntegerTextField(int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                super.insertString(fb, offset, text.replaceAll("[^0-9]", ""), attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                super.replace(fb, offset, length, text == null ? null : text.replaceAll("[^0-9]", ""), attrs);
            }
        });
    }

    public void setValue(int value) {
        setText(Integer.toString(value));
    }

    /**
     * @return the number shown, or 0 when the field is empty or the number is too large
     */
    public int getValue() {
        try {
            return Integer.parseInt(getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
