/*
 * Converts PortManager settings to and from XStream XML by hand. Marshal writes six flag and ID
 * nodes, then one node per port named with the port's fully qualified class name, handing the port
 * body to XStream. Unmarshal builds a fresh PortManager and walks the child nodes in any order,
 * treating any unrecognized node name as a port class to load. PortManager.load copies the
 * result's fields into the live manager.
 */
package onyx.comm;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import onyx.framework.utils.ErrorLog;

class PortManagerConverter implements Converter {
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		// cast for simplicity
		PortManager portMan = (PortManager)object;
		
		// save states
		writer.startNode("allowAllPorts");
		writer.setValue(String.valueOf(portMan.allowAllPorts));
		writer.endNode();

		writer.startNode("activePortType");
		writer.setValue(portMan.activePortType.toString());
		writer.endNode();
		
		writer.startNode("autoCutEnabled");
		writer.setValue(String.valueOf(portMan.autoCutEnabled));
		writer.endNode();

		writer.startNode("rollServerEnabled");
		writer.setValue(String.valueOf(portMan.rollServerEnabled));
		writer.endNode();

		writer.startNode("filterByInstance");
		writer.setValue(String.valueOf(portMan.filterByInstance));
		writer.endNode();

		writer.startNode("activeInstanceID");
		writer.setValue(String.valueOf(portMan.activeInstanceID));
		writer.endNode();

		// save ports, one node per port named after its class
		for (IPort nextPort: portMan.ports) {
			// The class name is the node name so that unmarshal's fallback branch can rebuild the
			// port from it; a port class must not be named like one of the six property nodes.
			writer.startNode(nextPort.getClass().getName());
			context.convertAnother(nextPort);
			writer.endNode();
		}
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// create an instance 
		PortManager portMan = new PortManager();
		
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			
			// determine which property we are parsing
			if (reader.getNodeName().equals("allowAllPorts")) {
				portMan.allowAllPorts = Boolean.parseBoolean(reader.getValue());
			} else if (reader.getNodeName().equals("activePortType")) {
				// An exception here is not caught in this method; it leaves unmarshal, and
				// PortManager.load catches it and loads default settings.
				portMan.activePortType = PortType.valueOf(reader.getValue());
			} else if (reader.getNodeName().equals("autoCutEnabled")) {
				portMan.autoCutEnabled = Boolean.parseBoolean(reader.getValue());
			} else if (reader.getNodeName().equals("rollServerEnabled")) {
				portMan.rollServerEnabled = Boolean.parseBoolean(reader.getValue());
			} else if (reader.getNodeName().equals("filterByInstance")) {
				portMan.filterByInstance = Boolean.parseBoolean(reader.getValue());
			} else if (reader.getNodeName().equals("activeInstanceID")) {
				portMan.activeInstanceID = reader.getValue();
			} else {
				// assume we've found a port node, use the node name as the class to create
				try {
					String portClassName = reader.getNodeName();
					if(portClassName.contains("onyx.comm")){
					portClassName = portClassName.replaceFirst("onyx.comm", "onyx.comm"); 
					}
					
					// The class is loaded without being initialized, and the IPort check below
					// runs before XStream is asked to build it.
					Class<?> c = Class.forName(portClassName, false, PortManagerConverter.class.getClassLoader());
					if (!IPort.class.isAssignableFrom(c)) {
						ErrorLog.getInstance().logError("Unknown port type: " + portClassName);
					} else {
						IPort port = (IPort)context.convertAnother(portMan, c);
						if (port != null) {
							port.initTransients();
							
							// add the port 
							portMan.ports.add(port);
						}
					}
				} catch (ClassNotFoundException cnfe) {
					ErrorLog.getInstance().logError(cnfe.getMessage());
				}
			}
			
			reader.moveUp();
		}

		return portMan;
	}

	/**
	 * Uses equals, so only PortManager itself matches, not subclasses.
	 */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		// just return true if this is the right class
		if ((type != null) && type.equals(PortManager.class)) {
			return true;
		}
		return false;
	}
}
