/*
 * Hands the path field's text to a setter on every document change (insert, remove, attribute) and
 * again on Enter, so the port's path follows the field as it is typed.
 */
package onyx.comm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Gives the text of a path field to a port on every edit and on Enter.
 */
class PathFieldListener extends KeyAdapter implements DocumentListener {

	private final JTextField field;
	private final Consumer<String> setPath;

	PathFieldListener(JTextField field, Consumer<String> setPath) {
		this.field = field;
		this.setPath = setPath;
	}

	public void insertUpdate(DocumentEvent e) {
		setPath.accept(field.getText());
	}

	public void removeUpdate(DocumentEvent e) {
		setPath.accept(field.getText());
	}

	public void changedUpdate(DocumentEvent e) {
		setPath.accept(field.getText());
	}

	/**
	 * Other keys are ignored here, because edits already reach the setter through the document
	 * callbacks.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			setPath.accept(field.getText());
		}
	}
}
