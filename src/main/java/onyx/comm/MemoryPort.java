/*
 * In-memory IPort: bytes written are appended to a write buffer that callers can inspect, and
 * bytes given to pushReadData are handed out by read. Each direction can be turned off at
 * construction; using a disabled direction raises an IOException, thrown unchecked through
 * Lombok's sneakyThrow. open clears both buffers and close does nothing.
 */
package onyx.comm;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.ByteString;

/**
 * A null port that records any information written to it.
 */
public class MemoryPort implements IPort {

	/**
	 * An instance field, read only by the no-argument constructor: 262144 bytes, that is 256 KiB.
	 */
	public int DEFAULT_BUFFER_SIZE = 262144;
	private ByteString writeBuffer;
	private ByteString readBuffer;
	private boolean read_access;
	private boolean write_access;
	private int readTimeout;

	/**
	 * Write-only port: readBuffer stays null, so isBiDirectional is false and read or pushReadData
	 * throw.
	 */
	public MemoryPort() {
		writeBuffer = new ByteString(DEFAULT_BUFFER_SIZE);
		read_access = false;
		write_access = true;
		readTimeout = -1;
	}
	
	/**
	 * readTimeout keeps its default of 0 here, so read waits with no limit until a positive value
	 * is set.
	 */
	public MemoryPort(int _bufferSize, boolean _readable, boolean _writable) {
		if (_readable) {
			readBuffer = new ByteString(_bufferSize);
			read_access = true;
		} else {
			readBuffer = null;
			read_access = false;
		}
		if (_writable) {
			writeBuffer = new ByteString(_bufferSize);
			write_access = true;
		} else {
			writeBuffer = null;
			write_access = false;
		}
	}

	public void initTransients() {}

	@Override
	public void init() {
		if (writeBuffer != null)
			writeBuffer.clear();
		if (readBuffer != null)
			readBuffer.clear();
	}

	@Override
	public PortType type() {
		return PortType.MEMORY;
	}

	public boolean isBiDirectional() {
		return read_access;
	}

	public int open() {
		init();
		return 0;
	}

	public byte[] read() {
		try {
			if (!read_access)
				throw new IOException();
			// A positive timeout polls every 50 ms until data arrives or the time is up; for
			// example, 120 gives checks at about 0, 50, 100 and 150 ms, then it returns whatever
			// the buffer holds. Zero or a negative timeout waits indefinitely.
			if (readTimeout > 0) {
				long time = System.currentTimeMillis();
				while(true) {
					if (readBuffer.length() > 0)
						break;
					if (System.currentTimeMillis()-time >= readTimeout)
						break;
					Thread.sleep(50);
				}
			} else {
				while(true) {
					if (readBuffer.length() > 0)
						break;
					Thread.sleep(50);
				}
			}
			// Taking the bytes and clearing happen under the same lock pushReadData takes, so a
			// push cannot land between them and be cleared unread.
			synchronized (readBuffer) {
				byte [] buf = readBuffer.getBytes();
				readBuffer.clear();
				return buf;
			}
		} catch (Throwable t) {
			throw lombok.Lombok.sneakyThrow(t);
		}
	}

	public int write(byte[] b) {
		try {
			if (!write_access)
				throw new IOException();
			return writeBuffer.add(b).length();
		} catch (Throwable t) {
			throw lombok.Lombok.sneakyThrow(t);
		}
	}
	
	public int write(ByteString B) {
		return write(B.getBytes());
	}

	public int close() {
		return 0;
	}

	public void setReadTimeoutLength(int wait) {
		readTimeout = wait;
	}
	
	public void pushReadData(byte [] data) {		
		try {
			if (!read_access)
				throw new IOException();
			synchronized (readBuffer) {
				readBuffer.add(data);
			}
		} catch (Throwable t) {
			throw lombok.Lombok.sneakyThrow(t);
		}
	}
	
	public void pushReadData(ByteString data) {
		pushReadData(data.getBytes());
	}
	
	/**
	 * Returns the field itself, which is null when the port was built non-writable.
	 */
	public ByteString getWriteBuffer() {
		return writeBuffer;
	}
	
	public byte [] getWriteBufferBytes() {
		return writeBuffer.getBytes();
	}
	
	public ByteString getReadBuffer() {
		return readBuffer;
	}
	
	public byte [] getReadBufferBytes() {
		return readBuffer.getBytes();
	}

	@Override
	public JComponent createProxy(UIProperty prop,UIType type) {
		JPanel panel = new JPanel();
		panel.setName("memoryPortPanel");
		panel.add(new JLabel("MemoryPort"));
		return panel;
	}

}
