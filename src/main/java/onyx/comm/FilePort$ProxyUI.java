/*
 * Builds the settings panel for a file port: an instruction label, an editable path field and a
 * browse button, stacked top-down. The field starts from the port's URI string when one is set,
 * otherwise from its file's absolute path. Document edits and key presses in the field go to
 * separate listeners. The browse action writes a chosen path into the same field, and updateProxy
 * resets the field from the port's file.
 */
package onyx.comm;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;

class FilePort$ProxyUI extends JPanel implements IVisualProxy {
   private static final long serialVersionUID = -4288491394401031789L;
   /**
    * Left package-visible so the browse action can set its text.
    */
   JTextField fname;
   final FilePort filePort;

   public FilePort$ProxyUI(FilePort port) {
      super();
      this.filePort = port;
      this.setOpaque(false);
      this.setLayout(new StackedBorderLayout(3, 3));
      this.setBorder(new EmptyBorder(10, 10, 10, 10));
      JLabel label = new JLabel(FilePort.getString("file_instructions"));
      label.setName("ins_file_instructions");
      this.add(label, "North");
      // With no URI, the port's file must be non-null or this throws.
      if (port.fileUri == null) {
         this.fname = new JTextField(port.file.getAbsolutePath());
      } else {
         this.fname = new JTextField(port.fileUri);
      }
      this.fname.setName("fname");
      this.fname.getDocument().addDocumentListener(new FilePort$ProxyUI$LabelListener(this));
      this.fname.setBorder(new BevelBorder(BevelBorder.LOWERED));
      this.fname.setAlignmentX(LEFT_ALIGNMENT);
      this.fname.addKeyListener(new FilePort$ProxyUI$EnterKeyListener(this, port));
      this.add(this.fname, "North");
      JButton button = new JButton(FilePort.getString("browse_title"));
      button.setName("browse");
      button.setFocusable(false);
      button.setAlignmentX(CENTER_ALIGNMENT);
      button.addActionListener(new FilePort$ProxyUI$BrowseAction(this, port));
      // Adds a fixed 5-pixel gap between the path field and the browse button.
      this.add(Box.createVerticalStrut(5), "North");
      this.add(button, "NorthCenter");
   }

   public JComponent getComponent() {
      // The panel itself is the component the host embeds.
      return this;
   }

   public void updateProxy(Object value) {
      // The passed value is ignored. A URI shown at construction is replaced by the file path, and
      // a null file throws here.
      this.fname.setText(this.filePort.file.getAbsolutePath());
   }
}
