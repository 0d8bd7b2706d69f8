package onyx.comm;

import java.util.EnumSet;

/**
 * The kinds of port a cutter can be connected through. The constant names are stored in the port
 * manager's settings file and must not change.
 */
public enum PortType {
    File("File"),
    Folder("Folder"),
    LPT("Parallel (LPT)"),
    RS232("Serial (RS-232)"),
    TCPIP("TCP/IP"),
    USB("USB"),
    RemoteLPT("Remote Parallel (LPT)"),
    RemoteRS232("Remote Serial (RS-232)"),
    RemoteUSB("Remote USB"),
    MEMORY("Memory"),
    RolandUSB("Roland USB"),
    GCCUSB("GCC USB"),
    MimakiUSB("Mimaki USB"),
    USBSumma("Summa USB"),
    MutohUSB("Mutoh USB");

    private final String fancyName;

    PortType(String fancyName) {
        this.fancyName = fancyName;
    }

    /**
     * @return the name shown to the user
     */
    public String toFancyString() {
        return fancyName;
    }

    /**
     * @return the types of the ports a user can pick: all but MEMORY
     */
    public static EnumSet<PortType> getAllCurrentTypes() {
        // complementOf builds a new set on each call, so callers may change it freely; any type
        // added to the enum is offered unless excluded here.
        return EnumSet.complementOf(EnumSet.of(MEMORY));
    }
}
