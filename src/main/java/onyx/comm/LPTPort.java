package onyx.comm;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.OnyxApp;

/**
 * A parallel port, opened through gnu.io. The mode codes are gnu.io's: 0 any, 1 SPP, 2 PS/2,
 * 3 EPP, 4 ECP, 5 nibble; the mode is kept only, as the gnu.io in use (nrjavaserial) has no
 * parallel-port driver and so reports every parallel port absent. A port gnu.io does not have,
 * LPT&lt;n&gt;, is written to its device file lp&lt;n-1&gt; in the folder named by the setting
 * lpt_device_dir (default /dev).
 */
public class LPTPort extends AbstractPort {

	String portName = "LPT1";
	int mode;

	public PortType type() {
		return PortType.LPT;
	}

	public int open() throws IOException {
		// Calls close first so a repeated open starts from the closed state.
		close();
		try {
			CommPortIdentifier id = CommPortIdentifier.getPortIdentifier(portName);
			if (id.getPortType() != CommPortIdentifier.PORT_PARALLEL) {
				throw new NoSuchPortException();
			}
			// Waits up to 2000 ms for another owner to release the port; "onyx" is the owner name
			// gnu.io records.
			gnu.io.CommPort commPort = id.open("onyx", 2000);
			connection = commPort::close;
			out = commPort.getOutputStream();
		} catch (NoSuchPortException e) {
			// Maps LPT1 to lp0 and LPT10 to lp9. Any other name, such as LPT0 or COM1, gets no
			// device file and fails below.
			File device = portName.matches("LPT[1-9][0-9]*")
					? new File(deviceFolder(), "lp" + (Integer.parseInt(portName.substring(3)) - 1)) : null;
			if (device == null || !device.exists()) {
				throw new IOException("There is no parallel port " + portName + " on this computer");
			}
			// Opens in append mode so the device file is not truncated.
			out = new FileOutputStream(device, true);
		} catch (PortInUseException e) {
			throw new IOException("The parallel port " + portName + " is in use");
		}
		// Always 0; failures are thrown as IOException.
		return 0;
	}

	/**
	 * @return the folder of the parallel ports' device files, named by the setting lpt_device_dir
	 */
	static File deviceFolder() {
		return new File(OnyxApp.getProperty("lpt_device_dir", "/dev"));
	}

	protected IVisualProxy createUI() {
		return new LPTPort$ProxyUI(this);
	}
}
