package com.seltelin.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.seltelin.agent.SystemEventLogEntries;
import com.seltelin.agent.SystemEventLogEntry;

import stubs.bmc.StandInBmc;

/** IPMIOverLAN and the IPMIOverLANTest tool against the BMC stand-in on loopback */
public class IPMIOverLANLoopbackTest {

	private StandInBmc bmc;
	private IPMIOverLAN ipmi;

	@Before
	public void startBmc() throws Exception {
		bmc = new StandInBmc(0, "admin", "secret", 10);
		new Thread(bmc).start();
		// The property is set before the client below is created, so that client talks to this
		// port.
		System.setProperty("ipmi.port", Integer.toString(bmc.getPort()));
		ipmi = new IPMIOverLAN(new Bmc(343, 0, 0, 0, 0, 0, 0, 0, "admin", "secret", "127.0.0.1"));
	}

	@After
	public void stopBmc() throws Exception {
		ipmi.FinalizeIPMI();
		bmc.close();
	}

	/** Feeds one line per read, as a terminal does: the tool opens a new reader for each command. */
	private static InputStream typed(final String... lines) {
		// Each read call returns one whole line; after the given lines run out it returns "0" on
		// every call, and the single-byte read throws.
		return new InputStream() {
			int line = 0;

			public int read() {
				throw new UnsupportedOperationException();
			}

			public int read(byte[] b, int off, int len) {
				byte[] text = ((line < lines.length ? lines[line++] : "0") + "\n").getBytes();
				System.arraycopy(text, 0, b, off, text.length);
				return text.length;
			}
		};
	}

	@Test(timeout = 30000)
	public void toolRunsChassisAndSelMenus() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(typed("5", "1", "3", "4", "1", "0", "4", "1", "2", "x", "x", "3", "1", "0", "0"));
		System.setOut(new PrintStream(printed, true));
		try {
			// System.in and System.out are swapped to feed the tool and capture its output, and
			// are restored in finally so later tests print normally.
			com.seltelin.test.IPMIOverLANTest.main(new String[] {"127.0.0.1", "343", "admin", "secret"});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = printed.toString();
		assertFalse(text, text.contains("Power is on.") || text.contains("Exception"));
		assertTrue(text, text.contains("Packet trace on") && text.contains("received: 06 00 ff 07"));
		assertTrue(text, text.contains("Power enters previous state") && text.contains("Normal."));
		assertTrue(text, text.contains("selinfo_num_entries: 10") && text.contains("selinfo_num_entries: 0"));
		assertTrue(text, text.contains("selhdr_num_records: 8") && text.contains("selhdr_num_records: 2"));
		assertTrue(text, text.contains("rec_snsr_type: Fan") && text.contains("Asserted: Lower Critical threshold going low"));
	}

	@Test(timeout = 30000)
	public void chassisCommandsNeedSessionAndChangeState() throws Exception {
		// Without a session, the chassis command returns 0xD4 instead of 0.
		assertEquals(0xD4, ipmi.ChassisPowerOff());
		assertEquals(0, ipmi.Connect());
		assertTrue(ipmi.GetChassisStatus().getPowerState(1));
		assertEquals(0, ipmi.ChassisPowerOff());
		assertFalse(ipmi.GetChassisStatus().getPowerState(1));
		assertEquals(0, ipmi.ChassisPowerOn());
		ChassisStatus status = ipmi.GetChassisStatus();
		// After power on, the power, last-event and restore-policy bits (1, 16, 32) are set, while
		// chassis state 0x10 stays clear until ChassisIdentify.
		assertTrue(status.getPowerState(1) && status.getLastPowerEvent(16) && status.getRestorePolicy(32));
		assertFalse(status.getChassisState(0x10));
		assertEquals(0, ipmi.ChassisIdentify());
		assertTrue(ipmi.GetChassisStatus().getChassisState(0x10));
		assertEquals(0, ipmi.ChassisReset());
		// The reset leaves 11 SEL entries, one more than the 10 the tool reports at the start.
		assertEquals(11, ipmi.GetSystemEventLogInfo().getNumEntries());
		// a reconnect closes the first session and opens another
		assertEquals(0, ipmi.Connect());
		assertEquals(0, ipmi.ChassisIdentify());
	}

	@Test(timeout = 30000)
	public void selReadsPageByPageAndClears() throws Exception {
		assertEquals(0, ipmi.Connect());
		SystemEventLogEntries page = ipmi.GetSystemEventLogEntries(0);
		// The first page holds 8 of the 10 records, and its end id 9 is where the next read
		// starts; the second page holds the last 2, ending with record id 10.
		assertEquals(8, page.getNumRecords());
		assertTrue(page.hasMoreRecords());
		assertEquals(9, page.getEndId());
		SystemEventLogEntry first = (SystemEventLogEntry) page.getSystemEventLogEntries().get(0);
		assertEquals(1, first.getRecordId());
		assertEquals("Temperature", first.getSensorTypeString());
		assertEquals("Asserted: Upper Non-critical threshold going high", first.whatHappened());
		assertEquals(32, first.getGeneratedId());
		// The record timestamp must lie within a minute of now.
		assertTrue(Math.abs(first.getRecordTimestamp() - System.currentTimeMillis()) < 60000);

		page = ipmi.GetSystemEventLogEntries(page.getEndId());
		assertFalse(page.hasMoreRecords());
		ArrayList records = page.getSystemEventLogEntries();
		assertEquals(2, records.size());
		assertEquals(10, ((SystemEventLogEntry) records.get(1)).getRecordId());

		assertEquals(0, ipmi.SELClear());
		assertEquals(0, ipmi.GetSystemEventLogInfo().getNumEntries());
		// After clearing, reading from id 0 returns null rather than an empty page.
		assertNull(ipmi.GetSystemEventLogEntries(0));
	}

	@Test(timeout = 30000)
	public void wrongPasswordOrUserIsRefused() throws Exception {
		IPMIOverLAN wrong = new IPMIOverLAN(new Bmc(343, 0, 0, 0, 0, 0, 0, 0, "admin", "guess", "127.0.0.1"));
		// With auth type mask 1 << 4 the wrong password gets no reply, so Connect throws a timeout
		// naming command 0x3a instead of returning a code.
		bmc.setAuthTypes(1 << 4);
		assertEquals(0, ipmi.Connect());
		try {
			wrong.Connect();
			fail("connected with a wrong password");
		} catch (SocketTimeoutException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("command 0x3a"));
		}
		assertEquals(0xD4, wrong.ChassisIdentify());
		wrong.FinalizeIPMI();
		// An unknown user gets 0x81; after the mask changes to 1, the wrong client's Connect
		// returns -1.
		assertEquals(0x81, new IPMIOverLAN(new Bmc(0, 0, 0, 0, 0, 0, 0, 0, "root", "secret", "127.0.0.1")).Connect());
		bmc.setAuthTypes(1);
		assertEquals(-1, wrong.Connect());
	}

	@Test(timeout = 30000)
	public void silentPortTimesOut() throws Exception {
		// The socket is bound but never read, so nothing answers and Connect times out on command
		// 0x38.
		DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		System.setProperty("ipmi.port", Integer.toString(silent.getLocalPort()));
		try {
			new IPMIOverLAN(new Bmc(343, 0, 0, 0, 0, 0, 0, 0, "admin", "secret", "127.0.0.1")).Connect();
			fail("a silent port answered");
		} catch (SocketTimeoutException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("command 0x38"));
		} finally {
			silent.close();
		}
	}
}
