/*
 * Runs the AmtTest menu program with System.in swapped for Typed, which feeds the menu choices,
 * and with System.out captured in a buffer. The output is then checked with assertInOrder. Both
 * streams are restored in a finally, so a failing run leaves the console as it was. The timeouts
 * end a run that waits for more input than it was given.
 */
package com.seltelin.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

/**
 * Runs the AmtTest menu program against the syamamt stand-in, which plays the AMT device at
 * 192.0.2.10 (admin/admin) inside the library: AmtRemoteControl refuses loopback targets,
 * and no packet leaves the process.
 */
public class AmtTestMenuTest {

	private static final String DEVICE = "192.0.2.10";

	/** Stdin handing out one line per read, as a terminal does; AmtTest opens a new reader per command. */
	private static class Typed extends InputStream {
		private final String[] lines;
		/**
		 * Index of the next line to hand out.
		 */
		private int next = 0;

		Typed(String... lines) {
			this.lines = lines;
		}

		public int read() {
			// Single-byte reads are refused, so this stream serves only readers that read in
			// blocks.
			throw new UnsupportedOperationException();
		}

		public int read(byte[] b, int off, int len) {
			if (next == lines.length) {
				for (;;) {
					// Once the lines run out, the read parks instead of returning -1, so the
					// program never sees end of input; the loop parks again after any wake-up, and
					// the test's timeout ends the wait.
					LockSupport.park();
				}
			}
			// Each call returns one whole line plus "\n" whatever len asks for, as a terminal
			// hands over one line per read.
			byte[] line = (lines[next++] + "\n").getBytes();
			System.arraycopy(line, 0, b, off, line.length);
			return line.length;
		}
	}

	private static String run(String ip, String pass, String... typed) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new Typed(typed));
			System.setOut(new PrintStream(buf, true));
			// The user is always "admin"; only the address and the password change between runs.
			AmtTest.main(new String[] {ip, "admin", pass});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString();
	}

	private static void assertInOrder(String out, String... parts) {
		int at = 0;
		for (String part : parts) {
			int found = out.indexOf(part, at);
			assertTrue("missing in order: " + part + "\n" + out, found >= 0);
			// Each search starts just past the previous match, so the parts must appear in the
			// given order without overlap: parts "A" and "B" match "AB" but fail on "BA".
			at = found + part.length();
		}
	}

	@Test(timeout = 20000)
	public void remoteControlChangesPowerStateAndRunsSol() {
		String out = run(DEVICE, "admin", "1", "4", "1", "3", "1", "5", "7", "9", "2", "0", "0");
		assertInOrder(out, "Current Power State:    S5/G2 soft off", "Current Power State:    S0/G0 working",
				"Port: ", "Power Up:          true", "Special Commands/Boot Options --");
		assertFalse(out, out.contains("SyAMAMTException"));
		// A printed port of 0 counts as a failure, so a real port must appear after "Port: ".
		assertFalse(out, out.contains("Port: 0"));
	}

	@Test(timeout = 20000)
	public void circuitBreakerPoliciesAreCreatedEnabledAndDeleted() {
		String out = run(DEVICE, "admin", "2", "3", "2", "4", "0", "2", "6", "0", "2", "0", "0");
		assertInOrder(out, "Name:        SyAM Isolate", "State:       Disabled", "Name:        SyAM AgentPres",
				"is AP!:      true",
				"Name:        SyAM Isolate", "State:       Enabled",
				"Policy #0", "Name:        SyAM AgentPres");
		// After the last listing, which begins at the final "Policy #0", the deleted policy must
		// be gone.
		assertFalse(out, out.substring(out.lastIndexOf("Policy #0")).contains("SyAM Isolate"));
		assertFalse(out, out.contains("SyAMAMTException"));
	}

	@Test(timeout = 20000)
	public void refusedTargetsGiveTheirExceptionTexts() {
		assertTrue(run(DEVICE, "wrong", "1", "1", "0", "0").contains(
				"SyAMAMTException: admin_remote_management_ipmi_msg_operation_failed_authentication_pattern Error code: -100"));
		assertTrue(run("192.0.2.11", "admin", "1", "1", "0", "0").contains(
				"SyAMAMTException: admin_remote_management_amt_msg_connection_failed_pattern Error code: -102"));
		// No lines are typed for this address, so the program has to give its error before reading
		// any input; otherwise it would park until the timeout.
		assertTrue(run("127.0.0.1", "admin").contains("SyAMAMTException: exception_invalid_hostname_or_ip Error code: 0"));
	}
}
