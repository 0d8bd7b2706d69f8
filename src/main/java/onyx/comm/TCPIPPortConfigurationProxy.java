/*
 * Swing panel that edits a TCPIPPort's host and port number and tests whether the host accepts a
 * connection. updateProxy builds the components on its first call and then copies the port's
 * fields into the text fields. Edits go straight back into the port's fields when a field loses
 * focus, or when Enter or Tab is typed in it. The ping button connects on a background thread and
 * reports the result on the event thread through updateTestButton, which swaps the grey icon for
 * green or red. Port numbers of zero or less are replaced by the port's default.
 */
package onyx.comm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.Socket;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import onyx.framework.controls.textfields.IntegerTextField;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.utils.ImageUtil;

class TCPIPPortConfigurationProxy extends JPanel implements ActionListener,
		FocusListener, KeyListener, IVisualProxy {
	private static final long serialVersionUID = -7701583483498527258L;

	/**
	 * Components are built lazily, so every field below stays null until the first updateProxy
	 * call.
	 */
	private boolean constructed = false;

	private JTextField addressField;

	private IntegerTextField portField;

	private JButton testButton;

	private JLabel testStatusLabel;

	/**
	 * Shared with the caller; the panel writes the port's inetAddress and portNumber fields
	 * directly rather than working on a copy.
	 */
	final TCPIPPort port;

	TCPIPPortConfigurationProxy(final TCPIPPort port) {
		super();
		this.port = port;
	}

	public JComponent getComponent() {
		return this;
	}

	public void updateProxy(final Object data) {
		if (constructed == false) {
			initializeUI();
			constructed = true;
		}
		// Runs on every call, so text typed but not yet committed is overwritten with the port's
		// current values.
		addressField.setText(port.inetAddress);
		portField.setValue(port.portNumber);
	}

	private void initializeUI() {
		JLabel addressLabel;
		JLabel portLabel;
		JPanel addressPanel;
		JPanel portPanel;
		JPanel statusPanel;

		Dimension size;

		addressField = new JTextField(15);
		addressField.setName("addressField");
		addressField.addFocusListener(this);
		addressField.addKeyListener(this);
		addressField.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		portField = new IntegerTextField(15);
		portField.addFocusListener(this);
		portField.addKeyListener(this);
		portField.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		addressLabel = new JLabel(getString("host"));
		addressLabel.setName("addressLabel" + "_host");
		addressLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		portLabel = new JLabel(getString("port_number"));
		portLabel.setName("portLabel" + "_port_number");
		portLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// forcing same size for both label components
		size = addressLabel.getPreferredSize();
		// The wider label sets the width of both; for example, labels 40 and 70 pixels wide both
		// become 70, so the two fields start at the same x position.
		size.width = Math.max(portLabel.getPreferredSize().width, size.width);
		addressLabel.setPreferredSize(size);
		addressLabel.setMaximumSize(size);
		addressLabel.setMinimumSize(size);
		addressLabel.setSize(size);
		portLabel.setPreferredSize(size);
		portLabel.setMaximumSize(size);
		portLabel.setMinimumSize(size);
		portLabel.setSize(size);

		// forcing same size for both field components
		size = addressField.getPreferredSize();
		size.width = Math.max(portField.getPreferredSize().width, size.width);
		addressField.setPreferredSize(size);
		addressField.setMaximumSize(size);
		addressField.setMinimumSize(size);
		addressField.setSize(size);
		portField.setPreferredSize(size);
		portField.setMaximumSize(size);
		portField.setMinimumSize(size);
		portField.setSize(size);

		testButton = new JButton(getString("ping"));
		testButton.setName("testButton");
		testButton.addActionListener(this);
		testButton.setEnabled(true);

		// forcing a minimum width for the test button
		size = testButton.getPreferredSize();
		// Preferred, minimum and maximum are set to the same size, so the button keeps this width
		// when its text changes to the wait message.
		size.width = Math.max(100, size.width);
		testButton.setPreferredSize(size);
		testButton.setMinimumSize(size);
		testButton.setMaximumSize(size);
		testButton.setSize(size);

		testStatusLabel = new JLabel();
		testStatusLabel.setName("testStatusLabel");

		// Grey means not tested yet; each new test resets the label to grey before it starts.
		final ImageIcon icon = ImageUtil.createImageIcon(getClass(), "resources/greyBtn.png");
		testStatusLabel.setIcon(icon);

		addressPanel = new JPanel();
		addressPanel.setName("addressPanel");
		// Glue on both sides centres the label and field in the row.
		addressPanel.setLayout(new BoxLayout(addressPanel, BoxLayout.X_AXIS));
		addressPanel.add(Box.createHorizontalGlue());
		addressPanel.add(addressLabel);
		addressPanel.add(Box.createHorizontalStrut(5));
		addressPanel.add(addressField);
		addressPanel.add(Box.createHorizontalGlue());

		portPanel = new JPanel();
		portPanel.setName("portPanel");
		portPanel.setLayout(new BoxLayout(portPanel, BoxLayout.X_AXIS));
		portPanel.add(Box.createHorizontalGlue());
		portPanel.add(portLabel);
		portPanel.add(Box.createHorizontalStrut(5));
		portPanel.add(portField);
		portPanel.add(Box.createHorizontalGlue());

		statusPanel = new JPanel();
		statusPanel.setName("statusPanel");
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		statusPanel.add(Box.createHorizontalGlue());
		statusPanel.add(testButton);
		statusPanel.add(Box.createHorizontalStrut(10));
		statusPanel.add(testStatusLabel);
		statusPanel.add(Box.createHorizontalGlue());

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		add(addressPanel);
		add(Box.createVerticalStrut(5));
		add(portPanel);
		add(Box.createVerticalStrut(15));
		add(statusPanel);
		add(Box.createVerticalGlue());

	}

	public void actionPerformed(final ActionEvent event) {
		if (event.getSource() == testButton) {
			// Disabled until updateTestButton runs, so a second test can't start while one is
			// still connecting.
			testButton.setEnabled(false);
			testButton.setText(getString("please_wait"));
			final ImageIcon icon = ImageUtil.createImageIcon(getClass(), "resources/greyBtn.png");
			testStatusLabel.setIcon(icon);

			final Runnable r = new Runnable() {
				public void run() {
					try {
						// Uses the port's current fields, which hold only committed edits; no
						// connect timeout is set, so the thread waits as long as the system's
						// connect attempt takes.
						final Socket socket = new Socket(port.inetAddress, port.portNumber);
						// Swing components must be changed on the event thread, hence invokeLater.
						// If close then throws, the catch queues a second, failing update that
						// runs after this one.
						SwingUtilities.invokeLater(() -> updateTestButton(true));
						socket.close();
					}
					catch (final IOException ex) {
						SwingUtilities.invokeLater(() -> updateTestButton(false));
					}
				}

			};
			new Thread(r).start();
			return;
		}
	}

	/**
	 * Called on the event thread; re-enables the button and shows green for a successful connect,
	 * red otherwise.
	 */
	final void updateTestButton(final boolean good) {
		testButton.setText(getString("ping"));
		testButton.setEnabled(true);
		ImageIcon icon;
		if (good == false) {
			icon = ImageUtil.createImageIcon(getClass(), "resources/redBtn.png");
		}
		else {
			icon = ImageUtil.createImageIcon(getClass(), "resources/greenBtn.png");
		}
		// If the image can't be loaded, the label keeps the grey icon set when the test started.
		if (icon != null)
			testStatusLabel.setIcon(icon);
	}

	public void keyTyped(final KeyEvent keyEvent) {
		// key typed events carry no key code, only the typed character
		if (keyEvent.getKeyChar() == '\n' || keyEvent.getKeyChar() == '\t') {
			// Enter or Tab commits the field in the same way as losing focus.
			if (keyEvent.getSource() == addressField) {
				port.inetAddress = addressField.getText();
			}
			else if (keyEvent.getSource() == portField) {
				port.portNumber = portField.getValue();
				// A value such as 0 or -5 becomes the default port, and it is written back so the
				// field shows what was stored.
				if (port.portNumber <= 0)
					port.portNumber = TCPIPPort.LPD_PORT_NUM;
				portField.setValue(port.portNumber);
			}
		}
	}

	public void keyPressed(final KeyEvent keyEvent) {
	}

	public void keyReleased(final KeyEvent keyEvent) {
	}

	public void focusGained(final FocusEvent event) {
		if (event.getSource() == addressField) {
			// Selecting all the text lets the next keystroke replace the whole value.
			addressField.setSelectionStart(0);
			addressField.setSelectionEnd(addressField.getText().length());
			return;
		}
		else if (event.getSource() == portField) {
			portField.setSelectionStart(0);
			portField.setSelectionEnd(portField.getText().length());
			return;
		}
	}

	public void focusLost(final FocusEvent event) {
		if (event.getSource() == addressField) {
			// The host text is stored as typed, with no check that it is a valid address.
			port.inetAddress = addressField.getText();
		}
		else if (event.getSource() == portField) {
			port.portNumber = portField.getValue();
			if (port.portNumber <= 0)
				port.portNumber = TCPIPPort.LPD_PORT_NUM;
			portField.setValue(port.portNumber);
		}
	}

	private String getString(final String id) {
		// Labels are looked up by key in PortManager.
		return PortManager.getString(id);
	}
}
