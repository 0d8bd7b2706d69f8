/*
 * Opens a serial line through gnu.io's RxTx creator, applies the stored speed, frame and flow
 * settings, and hands its streams to the base class, so reads and writes go straight to the line.
 * Each setter stores one setting and refreshes the open setup panels; changes take effect on the
 * next open().
 */
package onyx.comm.RS232;

import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;
import gnu.io.factory.RxTxPortCreator;

import java.io.File;
import java.io.IOException;

import onyx.comm.AbstractPort;
import onyx.comm.PortType;
import onyx.framework.ui.IVisualProxy;

/**
 * A serial port, opened through gnu.io by its device name (e.g. /dev/ttyS0 or COM1). The stop bit
 * codes are gnu.io's: 1, 2, and 3 for one and a half.
 */
public class RS232Port extends AbstractPort {

	/**
	 * Windows uses a backslash separator, so COM1 is picked there and /dev/ttyS0 elsewhere.
	 */
	String portName = File.separatorChar == '\\' ? "COM1" : "/dev/ttyS0";
	int baudRate = 9600;
	int dataBits = 8;
	int stopBits = 1;
	ParityType parity = ParityType.NONE;
	FlowControlType flowControl = FlowControlType.NONE;

	public PortType type() {
		return PortType.RS232;
	}

	public boolean isBiDirectional() {
		return true;
	}

	public int open() throws IOException {
		close();
		try {
			SerialPort serialPort = new RxTxPortCreator().createPort(portName);
			// The connection is set before the parameters, so a failing setup call still leaves
			// the line for close() to release.
			connection = serialPort::close;
			serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity.code);
			serialPort.setFlowControlMode(flowControl.code);
			out = serialPort.getOutputStream();
			in = serialPort.getInputStream();
		} catch (NoSuchPortException e) {
			// Nothing was created, so connection is null here and this close() does nothing.
			close();
			throw new IOException("There is no serial port " + portName);
		} catch (PortInUseException | UnsupportedCommOperationException e) {
			close();
			throw new IOException("Cannot open the serial port " + portName + ": " + e.getMessage());
		}
		return 0;
	}

	void setPortName(String portName) {
		this.portName = portName;
		proxyManager.updateProxies();
	}

	void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
		proxyManager.updateProxies();
	}

	void setDataBits(int dataBits) {
		this.dataBits = dataBits;
		proxyManager.updateProxies();
	}

	void setStopBits(int stopBits) {
		this.stopBits = stopBits;
		proxyManager.updateProxies();
	}

	void setParity(ParityType parity) {
		this.parity = parity;
		proxyManager.updateProxies();
	}

	void setFlowControl(FlowControlType flowControl) {
		this.flowControl = flowControl;
		proxyManager.updateProxies();
	}

	protected IVisualProxy createUI() {
		return new RS232PortProxyUI(this);
	}
}
