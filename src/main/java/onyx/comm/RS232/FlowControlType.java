package onyx.comm.RS232;

/**
 * Flow control of a serial line, with its gnu.io code (in and out together).
 */
public enum FlowControlType {
	NONE(0), HARDWARE(3), SOFTWARE(12);

	final int code;

	FlowControlType(int code) {
		this.code = code;
	}

	public String toString() {
		return RS232Port.getString("rs232_flowcontrol_" + name().toLowerCase());
	}
}
