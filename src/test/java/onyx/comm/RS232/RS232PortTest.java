/*
 * Tests the serial port against a pseudo-terminal pair made by socat: bytes written through one
 * end must arrive unchanged at the other, and opening a device path that does not exist must fail
 * with an IOException naming that path.
 */
package onyx.comm.RS232;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.io.TempDir;

class RS232PortTest {

	@TempDir
	Path dir;

	@Test
	@Timeout(value = 20, threadMode = ThreadMode.SEPARATE_THREAD)
	void serialPortDeliversThroughAPseudoTerminalPair() throws Exception {
		// Skips rather than fails where socat is not at that path.
		assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is not installed");
		Path computer = dir.resolve("ttyA"), cutter = dir.resolve("ttyB");
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + computer,
				"pty,raw,echo=0,link=" + cutter).start();
		try {
			// Polls up to 100 times 50 ms, five seconds in all, for socat to create the link
			// before the port opens it.
			for (int i = 0; i < 100 && !Files.exists(cutter); i++) {
				Thread.sleep(50);
			}
			RS232Port port = new RS232Port();
			port.portName = computer.toString();
			port.setBaudRate(19200);
			port.setParity(ParityType.EVEN);
			try (InputStream cable = new FileInputStream(cutter.toFile())) {
				byte[] job = "IN;PD100,100;\n".getBytes();
				port.open();
				port.write(job);
				port.close();
				// The second close must not throw.
				port.close();
				byte[] got = new byte[job.length];
				// readFully blocks until every job byte arrives; the timeout, run on a separate
				// thread, ends the test if they never do.
				new DataInputStream(cable).readFully(got);
				assertEquals(new String(job), new String(got));
			}
		} finally {
			socat.destroy();
		}
	}

	@Test
	void aMissingSerialPortIsReportedOnOpen() {
		RS232Port port = new RS232Port();
		port.portName = dir.resolve("ttyNone").toString();
		assertEquals("There is no serial port " + port.portName,
				assertThrows(IOException.class, port::open).getMessage());
	}
}
