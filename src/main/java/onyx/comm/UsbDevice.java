package onyx.comm;

/**
 * A USB device found by a USB native library, known by its description.
 */
public class UsbDevice {

	final String description;

	public UsbDevice(String description) {
		this.description = description;
	}

	/**
	 * @return true when other is the same device; false for null
	 */
	public boolean compareTo(UsbDevice other) {
		// Two devices match only when their descriptions are exactly equal, case included.
		return other != null && description.equals(other.description);
	}

	public String toString() {
		return description;
	}
}
