/*
 * Exercises the cutter ports end to end against real files, a loopback socket and a local remote
 * port server, all under a fresh temporary home folder. Each sending test pushes the same job
 * through a port with send and compares the bytes that land in the target. The port manager tests
 * check which ports it lists, which is active, and that a second manager on the same cutter reads
 * back what the first stored; Swing panels are built and changed only through onEdt.
 */
package onyx.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static onyx.cutter.CutProviderTest.find;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.thoughtworks.xstream.XStream;

import onyx.comm.RS232.RS232Port;
import onyx.cutter.ICutter;
import onyx.cutters.xml.XMLCutterType;
import onyx.framework.ui.UIType;

class PortsTest {

	/**
	 * Every delivery assertion compares against this text, once per send, or twice where two ports
	 * append to one device file.
	 */
	static final byte[] JOB = "IN;PU0,0;PD100,100;\n".getBytes();

	@TempDir
	Path home;

	@BeforeEach
	void setHome() {
		// Runs before each test so every port looks for its folders and device files inside this
		// test's own temporary directory.
		System.setProperty("onyx_home_dir", home.toString());
		System.setProperty("usb_device_dir", home.resolve("usb").toString());
		System.setProperty("app_home_dir", home.resolve("app").toString());
		System.setProperty("lpt_device_dir", home.resolve("lpt").toString());
	}

	/**
	 * The second close is deliberate: a port whose repeated close throws fails every test that
	 * sends.
	 */
	static void send(IPort port) throws IOException {
		port.open();
		port.write(JOB);
		port.close();
		port.close();
	}

	static String text(Path file) throws IOException {
		return Files.readString(file);
	}

	@Test
	void folderAndFilePortsWriteTheJobIntoTheirFiles() throws IOException {
		// The factory gives the folder port named Karv a folder under home/cutter; setFile picks
		// the file inside it.
		FolderPort folder = (FolderPort) IPort.Factory.getPort(PortType.Folder, "Karv");
		folder.setFile("job_a.xml");
		send(folder);
		assertEquals(new String(JOB), text(home.resolve("cutter/Karv/job_a.xml")));

		// Sending twice yet finding the job once shows that each open of a file port starts the
		// file anew instead of appending.
		FilePort file = new FilePort(home.resolve("out/print.plt").toFile());
		send(file);
		send(file);
		assertEquals(new String(JOB), text(home.resolve("out/print.plt")));
	}

	@Test
	void tcpipPortDeliversToAListener() throws IOException {
		// Port 0 lets the system pick a free port and the backlog of one queues the connection, so
		// send can finish before accept; readAllBytes then reads up to the end that the port's
		// close gives.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			send(new TCPIPPort("127.0.0.1", listener.getLocalPort()));
			try (Socket s = listener.accept()) {
				assertEquals(new String(JOB), new String(s.getInputStream().readAllBytes()));
			}
		}
	}

	@Test
	void usbPortsDeliverToAStandInDevice() throws IOException {
		// An empty file in the usb folder is the one device both ports find on scanning; each
		// sends to it, so it ends holding the job twice.
		Path device = Files.createDirectories(home.resolve("usb")).resolve("Roland GX-24");
		Files.createFile(device);
		for (AbstractUSBPort<?> port : List.of(new RolandUSBPort(), new GCCUSBPort())) {
			port.scanPort();
			assertEquals("[Roland GX-24]", port.deviceList.toString());
			choose(port);
			send(port);
		}
		assertEquals(new String(JOB) + new String(JOB), text(device));
	}

	@Test
	void theParallelPortChosenInItsPanelWritesToItsDeviceFile() throws Exception {
		// Only lp1 exists, so opening the default LPT1 reports no port, and the panel's combo
		// offers a single entry, LPT2, which maps to the lp1 file the job then reaches.
		Path lp1 = Files.createDirectories(home.resolve("lpt")).resolve("lp1");
		Files.createFile(lp1);
		PortManager manager = new PortManager(cutter(), List.of(PortType.Folder));
		LPTPort lpt = (LPTPort) port(manager, PortType.LPT);
		assertEquals("There is no parallel port LPT1 on this computer", message(lpt));
		JComboBox<?> ports = (JComboBox<?>) find(onEdt(() -> lpt.createProxy(IPort.EDITABLE_UI, UIType.UI_NORMAL)), "portCombo");
		assertEquals(1, ports.getItemCount());
		onEdt(() -> { ports.setSelectedItem("LPT2"); return null; });
		// This empty job returns only after the events raised by the selection have run, so send
		// sees the chosen port.
		onEdt(() -> null);
		send(lpt);
		assertEquals(new String(JOB), text(lp1));
	}

	/**
	 * Capturing the wildcard in D lets a port typed AbstractUSBPort<?> take an element of its own
	 * deviceList back through setDevice.
	 */
	static <D extends UsbDevice> void choose(AbstractUSBPort<D> port) {
		port.setDevice(port.deviceList.get(0));
	}

	@Test
	void remotePortsDeliverThroughTheServer() throws IOException {
		Files.createFile(home.resolve("COM1"));
		Files.createFile(home.resolve("Summa D60"));
		// The server serves the home folder's files on a free port; the remote serial port reaches
		// COM1 without being given a name, and the remote USB port reaches the device picked by
		// name from its scan.
		try (RemotePortServer server = new RemotePortServer(home.toFile(), 0)) {
			RemoteRS232Port serial = new RemoteRS232Port();
			RemoteUSBPort usb = new RemoteUSBPort();
			for (RemotePort port : List.of(serial, usb)) {
				port.autoFind = false;
				port.serverAddress = "127.0.0.1:" + server.getPort();
			}
			usb.scanPort();
			assertTrue(usb.connected);
			usb.setDevice(usb.deviceList.stream().filter(d -> d.toString().equals("Summa D60")).findFirst().get());
			send(serial);
			send(usb);
		}
		assertEquals(new String(JOB), text(home.resolve("COM1")));
		assertEquals(new String(JOB), text(home.resolve("Summa D60")));
	}

	/**
	 * Each call names the cutter Plotter, so two managers built in one test share one settings
	 * folder; the restore test depends on that.
	 */
	static ICutter cutter() {
		return new XMLCutterType().addCutter("Plotter");
	}

	/**
	 * A fresh XStream turns each port into XML, so two managers compare field by field as lists of
	 * strings.
	 */
	static List<String> stored(List<IPort> ports) {
		List<String> xml = new ArrayList<String>();
		for (IPort port : ports) {
			xml.add(new XStream().toXML(port));
		}
		return xml;
	}

	@Test
	void thePortManagerKeepsEachPortsSettingsAndTheActivePort() throws Exception {
		PortManager manager = new PortManager(cutter(), List.of(PortType.Folder));
		assertEquals(new ArrayList<PortType>(PortType.getAllCurrentTypes()), types(manager.ports));
		assertEquals(PortType.Folder, manager.getActivePort().type());

		IPort serial = port(manager, PortType.RS232);
		JComboBox<?> baud = (JComboBox<?>) find(onEdt(() -> serial.createProxy(IPort.EDITABLE_UI, UIType.UI_NORMAL)), "baudCombo");
		onEdt(() -> { baud.setSelectedItem(19200); return null; });
		((FolderPort) port(manager, PortType.Folder)).setPath(home.resolve("jobs").toString());
		((TCPIPPort) port(manager, PortType.TCPIP)).inetAddress = "localhost";
		((LPTPort) port(manager, PortType.LPT)).mode = 3;
		((USBSummaPort) port(manager, PortType.USBSumma)).portName = "USB3";
		((MutohUSBPort) port(manager, PortType.MutohUSB)).device = new GCCUsbDevice("Mutoh VJ");
		((RemoteRS232Port) port(manager, PortType.RemoteRS232)).serverAddress = "127.0.0.1:7000";
		SwingUtilities.invokeAndWait(() -> {
			manager.setAllowAllPorts(true);
			manager.setActivePort(serial);
		});

		// A second manager for the same cutter must read back every port's fields, with the RS232
		// port active as the same object held in its list.
		PortManager restored = new PortManager(cutter(), List.of(PortType.Folder));
		assertEquals(stored(manager.ports), stored(restored.ports));
		assertSame(port(restored, PortType.RS232), restored.getActivePort());
		assertTrue(stored(restored.ports).toString().contains("<baudRate>19200</baudRate>"));
	}

	static List<PortType> types(List<IPort> ports) {
		List<PortType> types = new ArrayList<PortType>();
		for (IPort port : ports) {
			types.add(port.type());
		}
		return types;
	}

	/**
	 * Finds a port through the index of its type; a type the manager lacks gives index -1, and get
	 * then throws.
	 */
	static IPort port(PortManager manager, PortType type) {
		return manager.ports.get(types(manager.ports).indexOf(type));
	}

	@Test
	void aDamagedSettingsFileGivesTheDefaults() throws IOException {
		ICutter cutter = cutter();
		// A truncated XML file where the manager keeps its settings must leave it with all current
		// port types and the Folder port active.
		Files.writeString(new File(cutter.getCutterSettingsRoot(), "Port Manager.xml").toPath(), "<onyx.comm.PortManager><allow");
		PortManager manager = new PortManager(cutter, List.of(PortType.Folder));
		assertEquals(PortType.getAllCurrentTypes().size(), manager.ports.size());
		assertEquals(PortType.Folder, manager.getActivePort().type());
	}

	@Test
	void absentDevicesAndServersAreReportedOnOpen() throws IOException {
		assertEquals("No file name set for the folder port", message(new FolderPort(home.toFile())));
		USBPort usb = new USBPort();
		assertEquals("No USB device is chosen for the USB port", message(usb));
		usb.setDevice(new UsbDevice("Unplugged"));
		assertEquals("The USB device Unplugged is not connected", message(usb));

		RemoteLPTPort remote = new RemoteLPTPort();
		remote.autoFind = false;
		try (RemotePortServer server = new RemotePortServer(home.toFile(), 0)) {
			remote.serverAddress = "127.0.0.1:" + server.getPort();
			// With the server up but no LPT1 file in home, the server's refusal comes back as the
			// open's message; once it is closed, no server answers.
			assertEquals("Remote port server: No such port: OPEN LPT LPT1 0", message(remote));
		}
		assertEquals("No remote port server answers at " + remote.serverAddress, message(remote));
	}

	/**
	 * Fails the test if open succeeds or throws anything but an IOException.
	 */
	static String message(IPort port) {
		return assertThrows(IOException.class, port::open).getMessage();
	}

	@Test
	void everyPortOpensItsSetupPanel() throws Exception {
		PortManager manager = new PortManager(cutter(), List.of(PortType.Folder));
		onEdt(() -> {
			manager.setAllowAllPorts(true);
			assertEquals(manager.ports.size(), ((ConfigurationProxy) manager.createProxy(PortManager.CONFIGURATION_UI, UIType.UI_NORMAL)).portsCombo.getItemCount());
			for (IPort port : manager.ports) {
				assertNotNull(port.createProxy(IPort.EDITABLE_UI, UIType.UI_NORMAL));
			}
			return null;
		});
	}

	@Test
	void theDeviceInstancePanelListsTheCuttersOfTheCutterList() throws Exception {
		Files.createDirectories(home.resolve("app"));
		Path list = Files.createDirectories(home.resolve("Settings/CutMarkData")).resolve("CutterList.xml");
		String cutter = "<Cutter Name=\"%s\" Enabled=\"1\" DLL_Name=\"%s\" Settings_Name=\"%s\" Port=\"0\" Type=\"1\"/>";
		// Three cutters, two using xml.dll; the panel lists only those two, in file order, and the
		// first one's Settings_Name, a, becomes the active instance.
		Files.writeString(list, "<Cutter_List>" + String.format(cutter, "XML Cutter A", "xml.dll", "a")
				+ String.format(cutter, "XML Cutter B", "xml.dll", "b") + String.format(cutter, "Other", "other.dll", "c")
				+ "</Cutter_List>");
		PortManager manager = new PortManager(cutter(), List.of(PortType.Folder));
		JComboBox<?> combo = (JComboBox<?>) find(onEdt(() -> manager.createProxy(PortManager.DEVICE_UI, UIType.UI_NORMAL)), "deviceInstancesCombo");
		onEdt(() -> null);
		assertEquals(2, combo.getItemCount());
		assertEquals("XML Cutter B", combo.getItemAt(1).toString());
		assertEquals("a", manager.getActiveInstance());
	}

	/**
	 * Runs the job on the event dispatch thread and waits; get returns its result or rethrows its
	 * failure wrapped in an ExecutionException, so assertions inside it fail the test.
	 */
	static <T> T onEdt(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<T>(job);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}
}
