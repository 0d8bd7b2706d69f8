package onyx.comm.RS232;

/**
 * Parity of a serial line, with its gnu.io code.
 */
public enum ParityType {
	NONE(0), EVEN(2), ODD(1), MARK(3), SPACE(4);

	final int code;

	ParityType(int code) {
		this.code = code;
	}

	public String toString() {
		return RS232Port.getString("rs232_parity_" + name().toLowerCase());
	}
}
