package onyx.comm;

import java.io.File;
import java.io.IOException;

import onyx.comm.RS232.RS232Port;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.UIProperty;
import onyx.framework.utils.ByteString;

/**
 * A port that device output is written through, and device replies read from.
 */
public interface IPort extends IVisualProxyProvider {

	public static final UIProperty EDITABLE_UI = new UIProperty("onyx.comm.IPort.EDITABLE_UI");

	/**
	 * Rebuilds the fields that are not stored, after the port was read from the settings file.
	 */
	public void initTransients();

	/**
	 * Resets the port before a job.
	 */
	public void init();

	public PortType type();

	/**
	 * @return true when replies can be read from the device
	 */
	public boolean isBiDirectional();

	public int open() throws IOException;

	/**
	 * May return an empty array when nothing has arrived.
	 */
	public byte[] read() throws IOException;

	public int write(byte[] b) throws IOException;

	public int write(ByteString b) throws IOException;

	/**
	 * Closes the port; closing a closed port does nothing.
	 */
	public int close() throws IOException;

	/**
	 * Makes the ports with their default settings.
	 */
	public static class Factory {

		/**
		 * @param pshopID the cutter type's ID; the file and folder ports write into
		 *          <onyx_home_dir>/cutter/<pshopID>
		 * @param portNum the cutter type's TCP port number, 0 for the default
		 * @return a new port of the type
		 */
		public static IPort getPort(PortType type, String pshopID, int portNum) {
			// For example, onyx_home_dir "/opt/onyx" and pshopID "ABC" give the folder
			// "/opt/onyx/cutter/ABC".
			File folder = new File(new File(OnyxApp.getProperty("onyx_home_dir"), "cutter"),
					pshopID == null ? "" : pshopID);
			switch (type) {
			// The file port writes to output.prn in that folder.
			case File: return new FilePort(new File(folder, "output.prn"));
			case Folder: return new FolderPort(folder);
			case LPT: return new LPTPort();
			case RS232: return new RS232Port();
			// Zero or a negative number keeps TCPIPPort's own default port.
			case TCPIP: return portNum > 0 ? new TCPIPPort(portNum) : new TCPIPPort();
			case USB: return new USBPort();
			case RemoteLPT: return new RemoteLPTPort();
			case RemoteRS232: return new RemoteRS232Port();
			case RemoteUSB: return new RemoteUSBPort();
			case RolandUSB: return new RolandUSBPort();
			case GCCUSB: return new GCCUSBPort();
			case MimakiUSB: return new MimakiUSBPort();
			case USBSumma: return new USBSummaPort();
			case MutohUSB: return new MutohUSBPort();
			// Any other type gets a MemoryPort.
			default: return new MemoryPort();
			}
		}

		/**
		 * Same as above with the default TCP port.
		 */
		public static IPort getPort(PortType type, String pshopID) {
			return getPort(type, pshopID, 0);
		}
	}
}
