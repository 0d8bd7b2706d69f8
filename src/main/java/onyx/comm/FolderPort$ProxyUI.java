/*
 * Builds the folder setup panel: an instruction label, a text field holding the target folder, and
 * a browse button, stacked vertically and centered. A document listener, an Enter-key listener and
 * the browse action are all attached to that one field, so each of them works on the same text.
 */
package onyx.comm;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import onyx.framework.ui.IVisualProxy;

class FolderPort$ProxyUI extends JPanel implements IVisualProxy {

	private static final long serialVersionUID = -2643043925507160094L;
	JTextField fname;
	final FolderPort port;
	
	public FolderPort$ProxyUI(FolderPort _port) {
		super();
		port = _port;
		setOpaque(false);
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(10,10,10,10));
		JLabel lbl = new JLabel(FolderPort.getString("folder_instructions"));
		lbl.setName("ins_folder_instructions");
		lbl.setAlignmentX(CENTER_ALIGNMENT);
		add(lbl);
		add(Box.createVerticalStrut(3));
		// The field starts from folderUri when one is set; only when it is null is port.folder
		// read, so in that case folder must be non-null.
		if (port.folderUri == null)
			fname = new JTextField(port.folder.getAbsolutePath());
		else
			fname = new JTextField(port.folderUri);
		fname.setName("fname");
		fname.getDocument().addDocumentListener(new FolderPort$ProxyUI$LabelListener(this));
		fname.setBorder(new BevelBorder(BevelBorder.LOWERED));
		fname.setAlignmentX(CENTER_ALIGNMENT);
		fname.addKeyListener(new FolderPort$ProxyUI$EnterKeyListener(this, port));
		
		add(fname);
		
		add(Box.createVerticalStrut(5));
		JButton btn = new JButton(FolderPort.getString("browse_title"));
		btn.setName("browse");
		btn.setFocusable(false);
		btn.setAlignmentX(CENTER_ALIGNMENT);
		btn.addActionListener(new FolderPort$ProxyUI$BrowseAction(this, port));
		add(btn);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void updateProxy(Object target) {
		// Always writes the folder's path, so text that came from a URI at construction is
		// replaced on refresh.
		fname.setText(port.folder.getAbsolutePath());
	}

}
