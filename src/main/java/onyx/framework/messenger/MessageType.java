package onyx.framework.messenger;

/**
 * Identifies a kind of message. Two types are equal when their names are equal.
 */
public final class MessageType {

    private final String name;

    /**
     * Class constructor.
     *
     * @param name the unique name of this message type
     */
    public MessageType(String name) {
        // A null name makes equals and hashCode throw NullPointerException, so every type needs a
        // name.
        this.name = name;
    }

    public boolean equals(Object o) {
        return (o instanceof MessageType) && name.equals(((MessageType) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
