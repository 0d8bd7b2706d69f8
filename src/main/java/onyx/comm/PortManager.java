package onyx.comm;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.comm.RS232.RS232Port;
import onyx.cutter.ICutter;
import onyx.cutter.xml.CutterInstance;
import onyx.framework.activeobject.ActiveMethod;
import onyx.framework.activeobject.ActiveObjectDelegate;
import onyx.framework.activeobject.IActiveObjectDelegate;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.messages.AdminSettingsChangedMessage;
import onyx.framework.messenger.ISubscriber;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.IVisualProxyProvider;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ErrorLog;

@LanguageResourceKey("core/comm")
public class PortManager implements ISubscriber, IVisualProxyProvider {
	// proxy IDs
	public static final UIProperty CONFIGURATION_UI = new UIProperty("onyx.comm.PortManager.CONFIGURATION_UI");
	public static final UIProperty DEVICE_UI                  = new UIProperty("onyx.comm.PortManager.DEVICE_UI");
	public static final UIProperty AUTOFORWARD_UI             = new UIProperty("onyx.comm.PortManager.AUTOFORWARD_UI");
	public static final UIProperty ROLLSERVER_UI = new UIProperty("onyx.comm.PortManager.ROLLSERVER_UI");

	//
	// instance vars
	//
	// settings file name
	private static final String DATA_FILE   = "Port Manager.xml";
	private VisualProxyManager proxyManager;				// instance manager, for our UI
	private IActiveObjectDelegate activeDelegate;	// delegate, for active objects

	boolean autoCutEnabled;	// if true, auto-cut new files
	boolean rollServerEnabled;	// if true, enable the roll server
	IPort activePort;				// currently selected port
	boolean allowAllPorts;	// if false, don't show all available ports on the combo
	boolean filterByInstance;
	CutterInstance activeInstance;
	String activeInstanceID;
	private boolean instanceFilterDirty = false;
	
	Collection<PortType> supportedTypes; // ports this cutter supports. collection will not be null
	ArrayList<IPort> ports;                    // all current ports
	PortType activePortType;
	private ICutter cutter;                         // reference to the cutter, for getting PShop ID, etc
	private File dataFile;                          // reference to the file
	private int cutterPortNum;		// used when creating ports
	private String cutterPshopID;	// used when creating ports and for the device instance UI
	private XStream xstream = new XStream();

	// sets up the XML serializer and defaults
	PortManager() {
		xstream.alias("portmanager", PortManager.class);
		xstream.alias("fileport", FilePort.class);
		xstream.alias("folderport", FolderPort.class);
		xstream.alias("lptport", LPTPort.class);
		xstream.alias("rs232port", RS232Port.class);
		xstream.alias("tcpipport", TCPIPPort.class);
		xstream.alias("usbport", USBPort.class);
		xstream.alias("remotelptport", RemoteLPTPort.class);
		xstream.alias("remoters232port", RemoteRS232Port.class);
		xstream.alias("remoteusbport", RemoteUSBPort.class);
		xstream.alias("memoryport", MemoryPort.class);
		xstream.alias("rolandusbport", RolandUSBPort.class);
		xstream.alias("gccusbport", GCCUSBPort.class);
		xstream.alias("mimakiusbport", MimakiUSBPort.class);
		xstream.alias("USBSummaport", USBSummaPort.class);
		xstream.alias("mutohusbport", MutohUSBPort.class);
		xstream.alias("onyx.comm.PortManager", PortManager.class);
		// The default security setup blocks every type, so the wildcard allow that follows is what
		// lets the settings file deserialize onyx classes at all; reversing the two calls would
		// wipe out the allow list.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] {"onyx.**"});
		xstream.autodetectAnnotations(true);
		// The custom converter replaces reflection for PortManager, so only the fields it writes
		// and reads are persisted.
		xstream.registerConverter(new PortManagerConverter());
		proxyManager = new VisualProxyManager();
		activeDelegate = ActiveObjectDelegate.getActiveDelegate();
		ports = new ArrayList<IPort>();
		supportedTypes = new LinkedList<PortType>();
		allowAllPorts = false;
		filterByInstance = false;
		autoCutEnabled = false;
		rollServerEnabled = false;
		instanceFilterDirty = false;
		
		// register us
		Messenger.subscribe(this, AdminSettingsChangedMessage.MESSAGE_ADMIN_SETTINGS_CHANGED);
	}

	/**
	 * For cutter apps to specify
	 * 
	 * @param cutter
	 *          reference to the cutter. If null, default settings are used.
	 * @param types
	 *          types supported by this cutter. Will not be null.
	 */
	public PortManager(ICutter cutter, Collection<PortType> types) {
		// Runs the private constructor first so the serializer, collections and message
		// subscription exist before load() uses them.
		this();

		// set up the vars
		this.cutter = cutter;
		// Throws if types is null; the supported list starts empty, and an empty list makes
		// validateActivePort accept any port.
		this.supportedTypes.addAll(types);
		if (cutter != null) {
			this.cutterPshopID = cutter.getCutterType().getPShopID();
			this.cutterPortNum = cutter.getCutterType().getPortNum();
			this.dataFile = new File(cutter.getCutterSettingsRoot(), DATA_FILE);
			// With a cutter, settings come from its settings folder; without one, save() is a
			// no-op and only defaults are used.
			load();
		} else {
			loadDefaultSettings();
		}
	}

	/**
	 * Load the settings with default values when none are available
	 */
	private void loadDefaultSettings() {
		// Builds one port per current type; a type whose class cannot be loaded or created is
		// skipped, so the list may end up shorter or empty.
		ports.clear();
		// just get the "real" types
		for (PortType nextType: PortType.getAllCurrentTypes()) {
			IPort port;
			try {
			  port = IPort.Factory.getPort(nextType, cutterPshopID, cutterPortNum);
      } catch (NoClassDefFoundError ex) {
        port = null;
      } catch (Exception ex) {
		    ex.printStackTrace();
		    port = null;
      }
			
			if (port != null) {
				ports.add(port);
			}
		}
		// The first port built becomes active; with no ports both the port and its type stay null,
		// which save() cannot marshal.
		if (!ports.isEmpty()) {
			this.activePort = ports.get(0);
			this.activePortType = activePort.type();
		} else {
			this.activePort = null;
			this.activePortType = null;
		}
		// validate active port against supported ones
		validateActivePort();
		// Writes the defaults straight away, so a missing or unreadable file is replaced on first
		// start.
		save();
	}

	/**
	 * Enable/disable job filtering by device instance.
	 * 
	 * @param enabled
	 *          if true, enable job filtering by current device instance.
	 */
	final void setFilterInstances(boolean enabled) {
		// Every setter re-queues itself through the active-object delegate and returns; the body
		// below runs only once the delegate accepts the call in its own context.
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				setFilterInstances(enabled);
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}
		// Unchanged: no update, so a proxy that calls this while updating is not updated again.
		if (this.filterByInstance == enabled) {
			return;
		}
		
		// update
		this.filterByInstance = enabled;
		// Marks the filter as changed for whoever polls isInstanceFilterDirty; nothing here clears
		// the flag.
		setInstanceFilterDirty(true);
		proxyManager.updateProxies();
		save();
	}

	/**
	 * Set the active instance
	 * 
	 * @param instance
	 */
	final void setActiveInstance(CutterInstance instance) {
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				setActiveInstance(instance);
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}

		// update
		this.activeInstance = instance;
		// Throws on a null instance; callers in this package only pass non-null ones.
		this.activeInstanceID = instance.getDeviceInstance();
		setInstanceFilterDirty(true);
		proxyManager.updateProxies();
		save();
	}

	/**
	 * Get the current active instance ID
	 * 
	 * @return string identifier of the current instance
	 */
	public String getActiveInstance() {
		return activeInstanceID;
	}
	
	public boolean getFilterByInstanceEnabled() {
		return filterByInstance;
	}

	/**
	 * Enable/disable auto-forwarding of new files
	 * 
	 * @param enabled
	 *          if true, enable auto-forwarding. If false, prevent autoforwarding.
	 */
	final void setAutoCutEnabled(boolean enabled) {
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				setAutoCutEnabled(enabled);
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}

		// update
		this.autoCutEnabled = enabled;
		proxyManager.updateProxies();
		save();
	}

	/**
	 * Enable/disable roll server
	 * 
	 * @param enabled
	 *          if true, enable roll server. If false, prevent roll server.
	 */
	final void setRollServerEnabled(boolean enabled) {
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				setRollServerEnabled(enabled);
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}

		// update
		this.rollServerEnabled = enabled;
		proxyManager.updateProxies();
		save();
	}

	/**
	 * Set the port manager to allow/disallow all ports
	 * 
	 * @param enabled
	 *          if true, allow all current ports in the combo box.
	 */
	final void setAllowAllPorts(boolean enabled) {
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				setAllowAllPorts(enabled);
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}
		
		// update
		this.allowAllPorts = enabled;
		validateActivePort();
		proxyManager.updateProxies();
		save();
	}

	/**
	 * Set the currently active port
	 * 
	 * @param port
	 *          port to set. If this port is not part of the supported ports,
	 *          the first supported one is used instead.
	 */
	final void setActivePort(IPort port) {
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				setActivePort(port);
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}
		
		// validate
		this.activePort = port;
		// Throws if port is null; the combo listener filters null before calling.
		this.activePortType = activePort.type();
		validateActivePort();
		proxyManager.updateProxies();
		save();
	}

	/**
	 * Get the currently active port
	 * 
	 * @return IPort pointer of the active port. Could be null.
	 */
	public IPort getActivePort() {
		return activePort;
	}

	private void validateActivePort() {
		// Nothing is forced when all ports are allowed, no type is set, or the cutter lists no
		// supported types.
		if (allowAllPorts || activePortType == null || supportedTypes.isEmpty()) {
			// allow this port 
			return;
		}

		// look through the current ones
		for (PortType next: supportedTypes) {
			// Types are compared by their string form, so an equal name counts as supported.
			if (next.toString().equals(activePortType.toString())) {
				// looks good
				return;
			}
		}
		// ok, go back to the first one 
		activePortType = supportedTypes.iterator().next();
		for (IPort nextPort: ports) {
			if (nextPort.type().equals(activePortType)) {
				// reset the active port name
				activePort = nextPort;
				break;
			}
		}
	}

	// get the string
	public static String getString(String key) {
		return ResourceProvider.Factory.getInstance().getString(
			PortManager.class, key);
	}

	/**
	 * Create the UI proxy
	 * 
	 * @param uiID
	 *          the proxy ID to create
	 * @return the proxy, or an empty panel for an unknown ID
	 */
	public JComponent createProxy(UIProperty uiID, UIType uiType) {
		// IDs are compared by identity, so callers must pass these exact constants.
		if (uiID == CONFIGURATION_UI) {
			return proxyManager.addProxy(new ConfigurationProxy(this));
		}	else if (uiID == DEVICE_UI) {
			return proxyManager.addProxy(new DeviceInstanceProxy(this, cutterPshopID));
		} else if (uiID == AUTOFORWARD_UI) {
			return proxyManager.addProxy(new AutoforwardProxy(this));
		} else if (uiID == ROLLSERVER_UI) {
			return proxyManager.addProxy(new RollServerProxy(this));
		}

		// didn't find it, return some stub
		return new JPanel();
	}

	//
	// Persistence Functions
	//
	/**
	 * Save settings, queues if applicable
	 */
	final void activeSave() {
		if (activeDelegate.queueActiveMethod(new ActiveMethod() {
			public Object doActiveMethod() {
				activeSave();
				return null;
			}
		}
		)) {
			// we got queued, bail
			return;
		}
		
		save();
	}
	
	/**
	 * Save the settings to file
	 * 
	 */
	private void save() {
		// just return if we don't have a cutter
		if (cutter != null) {
			PrintWriter out = null;
			try {
				out = new PrintWriter(dataFile, "UTF-8");
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				// The XML header is written by hand because the serializer writes only the element
				// tree.
				xstream.toXML(this, out);
			} catch (Exception e) {
				// log the error
				ErrorLog.getInstance().logError(e.getMessage());
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	/**
	 * Read in the settings from file
	 */
	private void load() {
		// read in the whole thing, if possible
		if ((dataFile != null) && dataFile.exists()) {
			FileInputStream fileIn = null;
			InputStreamReader input = null;
			try {
				fileIn = new FileInputStream(this.dataFile);
				input = new InputStreamReader(fileIn, "UTF-8");

				// The converter returns a fresh, unsaved PortManager; only chosen fields are
				// copied from it, so ports and the cutter reference stay with this instance.
				PortManager mgr = (PortManager)xstream.fromXML(input);
				if (mgr != null) {
					this.allowAllPorts = mgr.allowAllPorts;
					this.activePortType = mgr.activePortType;
					this.autoCutEnabled = mgr.autoCutEnabled;
					this.rollServerEnabled = mgr.rollServerEnabled;
					this.activeInstanceID = mgr.activeInstanceID;
					this.filterByInstance = mgr.filterByInstance;
					this.ports = new ArrayList<IPort>(mgr.ports);
				}else
					this.ports = new ArrayList<IPort>();
			} catch (Exception e) {
				// log the error, and restore defaults
				ErrorLog.getInstance().logError(e.toString());
				// A corrupt or unreadable file falls back to defaults and rewrites the file.
				loadDefaultSettings();
			}	finally {
				if (fileIn != null) {
					try {
						fileIn.close();
					} catch (IOException e) {}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {}
				}
			}
			
			// figure out the active port
			if ((activePortType != null) && (ports != null) && !ports.isEmpty()) {
				// Matches the saved type against the loaded ports; the first port of that type
				// wins.
				for (IPort nextPort: ports) {
					if (nextPort.type().equals(activePortType)) {
						activePort = nextPort;
						break;
					}
				}
			}
			
			// safety: if no match was found, then recreate
			if ((activePort == null) && (activePortType != null)) {
				// If the saved type has no matching port, a new port of that type is built and kept
				// so activePort is not left null.
				activePort = IPort.Factory.getPort(activePortType, cutterPshopID);
				ports.add(activePort);
			}

			// validate the ports
			validateActivePort();
		} else {
			loadDefaultSettings();
		}
	}

	public void receiveMessage(Object sender, onyx.framework.messenger.Message msg) {
		// check messages
		if (msg.type.equals(AdminSettingsChangedMessage.MESSAGE_ADMIN_SETTINGS_CHANGED)) {
			// update
			proxyManager.updateProxies();
		}
	}

	// determine if auto cut is enabled
	public boolean isAutoCutEnabled() {
		return autoCutEnabled;
	}

	/**
	 * Unlike the setters, these go straight to the fields and only queue the save.
	 */
	public void disableAutoCut() {
		this.autoCutEnabled = false;
		proxyManager.updateProxies();
		activeSave();
	}
	
	// determine if roll server is enabled
	public boolean isRollServerEnabled() {
		return rollServerEnabled;
	}

	public void enableRollServer() {
		this.rollServerEnabled = true;
		proxyManager.updateProxies();
		activeSave();
	}

	public void disableRollServer() {
		this.rollServerEnabled = false;
		proxyManager.updateProxies();
		activeSave();
	}

	public boolean isInstanceFilterDirty() {
		return instanceFilterDirty;
	}

	public void setInstanceFilterDirty(boolean instanceFilterDirty) {
		this.instanceFilterDirty = instanceFilterDirty;
	}
}
