package onyx.comm.RS232;

import gnu.io.SerialPort;

/**
 * Parity of a serial line, with its gnu.io code.
 */
public enum ParityType {
	NONE(SerialPort.PARITY_NONE), EVEN(SerialPort.PARITY_EVEN), ODD(SerialPort.PARITY_ODD),
	MARK(SerialPort.PARITY_MARK), SPACE(SerialPort.PARITY_SPACE);

	final int code;

	ParityType(int code) {
		this.code = code;
	}

	public String toString() {
		// The label is a port resource string keyed by the lower-case constant name, e.g.
		// rs232_parity_even.
		return RS232Port.getString("rs232_parity_" + name().toLowerCase());
	}
}
