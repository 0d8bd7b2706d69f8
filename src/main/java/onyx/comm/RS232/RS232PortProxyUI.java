/*
 * Builds a panel of six labelled combo boxes for a serial port's name, baud rate, data bits, stop
 * bits, parity and flow control, and keeps it in step with the RS232Port passed in. The
 * constructor fills each combo with its choices and preselects the port's current value before
 * registering this panel as the listener, so the initial selection writes nothing back. User
 * choices reach actionPerformed, which calls the matching setter on the port. updateProxy goes the
 * other way: it copies the port's fields into the combos, and the updating flag stops those
 * changes from being echoed back as setter calls.
 */
package onyx.comm.RS232;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import onyx.framework.ui.IVisualProxy;
import onyx.framework.utils.LayoutUtil;

/**
 * This class builds the UI for an RS232 port settings.
 */

/*package*/ class RS232PortProxyUI extends JPanel implements ActionListener, IVisualProxy
{
   private static final long serialVersionUID = -3303927792103438777L;

   private JComboBox<String> portCombo;
   private JComboBox<Integer> baudCombo, dataCombo, stopCombo;
   private JComboBox<ParityType> parityCombo;
   private JComboBox<FlowControlType> flowControlCombo;

   /**
    * Set only during updateProxy. JComboBox.setSelectedItem fires an ActionEvent, so without this
    * flag a refresh from the port would call the port's setters with the values just read from it.
    */
   private boolean updating = false;
   /**
    * Its fields seed the combos, and its setters receive every user change.
    */
   final RS232Port rs232Port;

   
   public RS232PortProxyUI(RS232Port rs232Port)
   {
	super();
      
   	this.rs232Port = rs232Port;
   	
      setOpaque(false);
      setLayout(new SpringLayout());
      
      JLabel lblPortName = new JLabel(RS232Port.getString("rs232_port_name"));
      lblPortName.setName("lbl_rs232_port_name");
      add(lblPortName);
      
      portCombo = new JComboBox<String>();
      portCombo.setName("portCombo");
      portCombo.setOpaque(false);
      
      // Only identifiers reporting PORT_SERIAL are offered; other port types in the enumeration
      // are skipped.
      Enumeration<?> commPorts = CommPortIdentifier.getPortIdentifiers();
      CommPortIdentifier comm = null;
      
      Vector<String> commPortVector = new Vector<String>();
      while (commPorts.hasMoreElements()) 
      {
         comm = (CommPortIdentifier) commPorts.nextElement();
         if(comm.getPortType() == CommPortIdentifier.PORT_SERIAL)
         {
            commPortVector.add(comm.getName());
         }
      }
      
      // Uses natural String order, so for example "COM10" sorts before "COM2".
      Collections.sort(commPortVector);
      for(String name : commPortVector)
      {
         portCombo.addItem(name);
      }
       
      // A non-editable JComboBox ignores a value that is not in its list. A saved port that was
      // not detected therefore leaves the first listed port selected, or nothing if no serial port
      // was found. The listener is attached after this line, so this preselection does not call
      // setPortName.
      portCombo.setSelectedItem(rs232Port.portName);
      portCombo.addActionListener(this);
      add(portCombo);
   
      
      JLabel lblBaud = new JLabel(RS232Port.getString("rs232_baud_name"));
      lblBaud.setName("lbl_rs232_baud_name");
      add(lblBaud);
      
      baudCombo = new JComboBox<Integer>();
      baudCombo.setName("baudCombo");
      baudCombo.setOpaque(false);
      baudCombo.addItem(4800);
      baudCombo.addItem(9600);
      baudCombo.addItem(19200);
      baudCombo.addItem(38400);
      baudCombo.addItem(57600);
      baudCombo.addItem(115200);
      baudCombo.setSelectedItem(rs232Port.baudRate);
      baudCombo.addActionListener(this);
      add(baudCombo);
      
      JLabel lblData = new JLabel(RS232Port.getString("rs232_data_name"));
      lblData.setName("lbl_rs232_data_name");
      add(lblData);
      
      dataCombo = new JComboBox<Integer>();
      dataCombo.setName("dataCombo");
      dataCombo.setOpaque(false);
      dataCombo.addItem(5);
      dataCombo.addItem(6);
      dataCombo.addItem(7);
      dataCombo.addItem(8);
      dataCombo.setSelectedItem(rs232Port.dataBits);
      dataCombo.addActionListener(this);
      add(dataCombo);
      
      JLabel lblStop = new JLabel(RS232Port.getString("rs232_stop_name"));
      lblStop.setName("lbl_rs232_stop_name");
      add(lblStop);
      
      stopCombo = new JComboBox<Integer>();
      stopCombo.setName("stopCombo");
      stopCombo.setOpaque(false);
      // The items are the library's stop-bit constants, not plain counts. rs232Port.stopBits must
      // hold one of these constants to be preselected, and setStopBits receives the constant.
      stopCombo.addItem(SerialPort.STOPBITS_1);
      stopCombo.addItem(SerialPort.STOPBITS_2);
      stopCombo.addItem(SerialPort.STOPBITS_1_5);
      stopCombo.setSelectedItem(rs232Port.stopBits);
      stopCombo.addActionListener(this);
      add(stopCombo);
     
      JLabel lblParity = new JLabel(RS232Port.getString("rs232_parity_name"));
      lblParity.setName("lbl_rs232_parity_name");
      add(lblParity);
      
      parityCombo = new JComboBox<ParityType>();
      parityCombo.setName("parityCombo");
      parityCombo.setOpaque(false);
      parityCombo.addItem(ParityType.NONE);
      parityCombo.addItem(ParityType.EVEN);
      parityCombo.addItem(ParityType.ODD);
      parityCombo.addItem(ParityType.MARK);
      parityCombo.addItem(ParityType.SPACE);
      parityCombo.setSelectedItem(rs232Port.parity);
      parityCombo.addActionListener(this);
      add(parityCombo);
      
      JLabel lblFlowControl = new JLabel(RS232Port.getString("rs232_flowcontrol_name"));
      lblFlowControl.setName("lbl_rs232_flowcontrol_name");
      add(lblFlowControl);

      flowControlCombo = new JComboBox<FlowControlType>();
      flowControlCombo.setName("flowControlCombo");
      flowControlCombo.setOpaque(false);
      flowControlCombo.addItem(FlowControlType.NONE);
      flowControlCombo.addItem(FlowControlType.HARDWARE);
      flowControlCombo.addItem(FlowControlType.SOFTWARE);
      flowControlCombo.setSelectedItem(rs232Port.flowControl);
      flowControlCombo.addActionListener(this);
      // Twelve components now sit in label, combo order, and the 6 by 2 compact grid below lays
      // them out as one labelled row per setting. Adding or removing a pair needs the row count
      // there changed to match.
      add(flowControlCombo);
      
      /* 
       * Lay out the panel
       */
      LayoutUtil.makeCompactGrid(this,
                                 6, 2, //rows, cols
                                 5, 5,        //initX, initY
                                 3, 3);       //xPad, yPad
      
   }

   public JComponent getComponent()
   {
      return this;
   }

   public void updateProxy(Object arg)
   {
      // The order of the six calls below does not matter, because actionPerformed returns early
      // for each of them while the flag is up.
      updating = true;
      portCombo.setSelectedItem(rs232Port.portName);
      baudCombo.setSelectedItem(rs232Port.baudRate);
      stopCombo.setSelectedItem(rs232Port.stopBits);
      dataCombo.setSelectedItem(rs232Port.dataBits);
      parityCombo.setSelectedItem(rs232Port.parity);
      flowControlCombo.setSelectedItem(rs232Port.flowControl);
      updating = false;
   }

   public void actionPerformed(ActionEvent e)
   {
      if(updating)
         return;
      
      // Events are routed by comparing the source with each combo. The selected item is cast to
      // the type that combo was filled with, so changing a combo's item type needs the matching
      // cast changed here.
      if(e.getSource() == portCombo)
      {
         rs232Port.setPortName((String)portCombo.getSelectedItem());
      }
      else if(e.getSource() == dataCombo)
      {
         rs232Port.setDataBits((Integer) dataCombo.getSelectedItem());
      }
      else if(e.getSource() == baudCombo)
      {
         rs232Port.setBaudRate((Integer) baudCombo.getSelectedItem());
      }
      else if(e.getSource() == stopCombo)
      {
         rs232Port.setStopBits((Integer) stopCombo.getSelectedItem());
      }
      else if(e.getSource() == parityCombo)
      {
         rs232Port.setParity((ParityType) parityCombo.getSelectedItem());
      }
      else if(e.getSource() == flowControlCombo)
      {
         rs232Port.setFlowControl((FlowControlType) flowControlCombo.getSelectedItem());
      }
   }


}
