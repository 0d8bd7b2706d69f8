package onyx.framework.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable buffer of bytes that carries device output. Text is added and read back as UTF-8.
 * Every add appends and returns this buffer, so calls chain.
 */
public class ByteString {

    private byte[] data;

    private int length;

    /**
     * An empty buffer.
     *
     * @param capacity the initial capacity
     */
    public ByteString(int capacity) {
        // A negative capacity is taken as 0.
        data = new byte[Math.max(capacity, 0)];
    }

    /**
     * A buffer holding one byte.
     */
    public ByteString(byte b) {
        this(1);
        add(b);
    }

    /**
     * A buffer holding the UTF-8 bytes of a text.
     */
    public ByteString(String s) {
        this(0);
        add(s);
    }

    /**
     * A buffer holding a copy of the bytes.
     */
    public ByteString(byte[] bytes) {
        this(0);
        add(bytes);
    }

    public ByteString add(String s) {
        return add(s.getBytes(StandardCharsets.UTF_8));
    }

    public ByteString add(byte b) {
        ensure(1);
        data[length++] = b;
        return this;
    }

    /**
     * Appends one byte, the low eight bits of the value.
     */
    public ByteString add(int b) {
        // For example, 0x1FF appends the byte 0xFF.
        return add((byte) b);
    }

    public ByteString add(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, length, bytes.length);
        length += bytes.length;
        return this;
    }

    /**
     * Appends a copy of another buffer's bytes.
     */
    public ByteString add(ByteString other) {
        // getBytes copies first, so a buffer can be added to itself.
        return add(other.getBytes());
    }

    public int length() {
        return length;
    }

    /**
     * @return a new array holding exactly the buffer's bytes
     */
    public byte[] getBytes() {
        return Arrays.copyOf(data, length);
    }

    public void clear() {
        // The capacity and the old bytes stay; later adds overwrite them.
        length = 0;
    }

    /**
     * @return the buffer's bytes as UTF-8 text
     */
    public String toString() {
        // Only the first length bytes are decoded; malformed UTF-8 becomes replacement characters.
        return new String(data, 0, length, StandardCharsets.UTF_8);
    }

    private void ensure(int more) {
        if (length + more > data.length) {
            // Growth at least doubles the capacity. For example, with 10 of 16 bytes used, adding
            // 20 grows the buffer to max(30, 32) = 32.
            data = Arrays.copyOf(data, Math.max(length + more, data.length * 2));
        }
    }
}
