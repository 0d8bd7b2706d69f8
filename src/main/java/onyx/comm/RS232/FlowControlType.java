package onyx.comm.RS232;

import gnu.io.SerialPort;

/**
 * Flow control of a serial line, with its gnu.io code (in and out together).
 */
public enum FlowControlType {
	NONE(SerialPort.FLOWCONTROL_NONE),
	/**
	 * Each mode sets the in and out bits together, so no constant gives flow control in only one
	 * direction.
	 */
	HARDWARE(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT),
	SOFTWARE(SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT);

	final int code;

	FlowControlType(int code) {
		this.code = code;
	}

	public String toString() {
		return RS232Port.getString("rs232_flowcontrol_" + name().toLowerCase());
	}
}
