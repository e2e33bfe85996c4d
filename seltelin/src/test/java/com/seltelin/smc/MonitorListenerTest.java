/*
 * Tests the monitor's handling of datagrams pushed by agents, on the one monitor that
 * MonitorFixture shares across the JVM. Most tests catch a datagram on their own socket and hand
 * it straight to a fresh SmcSystemMonitorThread's dispatch, so the licence check is bypassed. The
 * effects are then read back from the database through TestDatabase. One test pushes to the
 * running listener instead and expects nothing to change, and one calls checkUnreachable directly.
 * Each test uses its own GUID and address, so rows written by other tests do not enter its counts.
 */
package com.seltelin.smc;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.seltelin.db.TestDatabase;

import stubs.agent.StandInAgent;

/**
 * The agent datagram listener (UDP 3895). Unlicensed, the running listener drops what agents push; behind the
 * licence check each datagram an agent pushes is handed to the listener's dispatch, as it runs once the licence
 * is ready.
 */
public class MonitorListenerTest {
	/**
	 * The capture socket binds to this address, which is apart from the running monitor's, so
	 * pushed datagrams reach the test and not the listener.
	 */
	static final String MONITOR_IP = "127.0.0.60";
	/** Where the test receives what the agent pushes: the monitor's own listener holds SMC_PORT */
	static final int PORT = 13895;

	@BeforeClass
	public static void startMonitor() throws Exception {
		// start is synchronized and returns at once when a monitor exists, so whichever test class
		// runs first starts it and later classes reuse it.
		MonitorFixture.start();
	}

	static String status(String guid) throws Exception {
		// Returns the OverallHealth column as text, so the tests compare it with strings such as
		// "1" or "15".
		return TestDatabase.query("SELECT OverallHealth FROM ManagedSystems WHERE ManagedSystem_ID = '" + guid + "'");
	}

	/** What the agent pushes, as the listener receives it. */
	static DatagramPacket pushed(StandInAgent agent, String kind) throws Exception {
		// The socket is bound before the push because UDP keeps no datagram for a port nobody
		// holds yet; the finally frees the port, which matters when one test calls this twice in a
		// row.
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(MONITOR_IP, PORT));
		try {
			// Without the timeout, receive would block forever if the agent never sent; with it, a
			// SocketTimeoutException fails the test after 5 s.
			socket.setSoTimeout(5000);
			agent.push(MONITOR_IP, PORT, kind);
			// A 65535-byte buffer fits any UDP datagram, so a long payload is never cut short
			// before dispatch.
			DatagramPacket p = new DatagramPacket(new byte[65535], 65535);
			socket.receive(p);
			return p;
		} finally {
			socket.close();
		}
	}

	@Test
	public void unlicensedTheListenerDropsHealth() throws Exception {
		String guid = "0004000000FF00000000020000AA0021";
		MonitorFixture.addSystem(guid, "127.0.0.21", "web21");
		// The health is read before the agent exists, so the later comparison shows only what the
		// push changed.
		String before = status(guid);
		StandInAgent agent = new StandInAgent("127.0.0.21", withHealth(MonitorFixture.profile(guid), 1)).start();
		try {
			// This push has no port and goes to the monitor's own running listener rather than to
			// the capture socket; a dropped datagram leaves no trace, so the test can only wait a
			// fixed 1.5 s and then compare.
			agent.push("127.0.0.1", "health");
			Thread.sleep(1500);
			assertEquals(before, status(guid));
		} finally {
			agent.close();
		}
	}

	static java.util.Properties withHealth(java.util.Properties p, int status) {
		// Mutates and returns the given Properties; status 1 gives "b:1|b:6|b:6|b:6|b:6|b:6".
		p.setProperty("health", "b:" + status + "|b:6|b:6|b:6|b:6|b:6");
		return p;
	}

	@Test
	public void healthUpdatesTheSystemAndLogsStatusOne() throws Exception {
		String guid = "0004000000FF00000000020000AA0022";
		MonitorFixture.addSystem(guid, "127.0.0.22", "web22");
		StandInAgent agent = new StandInAgent("127.0.0.22", withHealth(MonitorFixture.profile(guid), 1)).start();
		try {
			// dispatch runs on the test thread, so the assertions after it rely on dispatch
			// finishing its database writes before it returns.
			new SmcSystemMonitorThread(MonitorFixture.monitor).dispatch(pushed(agent, "health"));
		} finally {
			agent.close();
		}
		assertEquals("1", status(guid));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM EventRecords E WHERE E.ManagedSystem_ID = '" + guid + "'"));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM PowerEventRecords P WHERE P.ManagedSystem_ID = '" + guid + "'"));
	}

	@Test
	public void eventsAreLoggedAndMailedByTheirCategory() throws Exception {
		String guid = "0004000000FF00000000020000AA0023";
		MonitorFixture.addSystem(guid, "127.0.0.23", "web23");
		// The alert matrix stays on the shared monitor after this test; the first flag of
		// category.2 is what the mail assertions below depend on.
		MonitorFixture.alerts(MonitorFixture.MAIL + "category.2=true,false,false,false,false\n");
		GreenMail smtp = MonitorFixture.smtp();
		StandInAgent agent = new StandInAgent("127.0.0.23", MonitorFixture.profile(guid)).start();
		try {
			new SmcSystemMonitorThread(MonitorFixture.monitor).dispatch(pushed(agent, "event"));
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("ops@localhost", mail.getAllRecipients()[0].toString());
			assertTrue(mail.getSubject(), mail.getSubject().contains("web23"));
		} finally {
			agent.close();
			// Stopping the server in the finally frees port 25 for the next class that starts one.
			smtp.stop();
		}
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM EventRecords E WHERE E.ManagedSystem_ID = '" + guid + "' AND E.EventCategory = 2 AND E.CurrentValue = 85"));
	}

	@Test
	public void localAlertsAreStored() throws Exception {
		// the shipped profile, as the README's push example runs it: an appliance the monitor admits
		java.util.Properties shipped = StandInAgent.profile();
		String guid = shipped.getProperty("guid");
		StandInAgent agent = new StandInAgent("127.0.0.24", shipped).start();
		try {
			SmcSystemMonitorThread listener = new SmcSystemMonitorThread(MonitorFixture.monitor);
			listener.dispatch(pushed(agent, "alert"));
			String stored = TestDatabase.query("SELECT EvResType || ',' || EvCategory FROM LocalAlerts WHERE ManagedSystem_ID = '" + guid + "'");
			// the same alert again updates the row it is stored in
			listener.dispatch(pushed(agent, "alert"));
			assertEquals(stored, TestDatabase.query("SELECT EvResType || ',' || EvCategory FROM LocalAlerts WHERE ManagedSystem_ID = '" + guid + "'"));
		} finally {
			agent.close();
		}
		assertEquals("Disk C: almost full", TestDatabase.query("SELECT Message FROM LocalAlerts WHERE ManagedSystem_ID = '" + guid + "'"));
	}

	@Test
	public void foreignVendorsAndOtherVersionsAreRefused() throws Exception {
		// This GUID differs from the ones the other tests use, and the test expects none of its
		// events to be logged.
		String guid = "0004000000AB00000000020000AA0025";
		MonitorFixture.addSystem(guid, "127.0.0.25", "web25");
		StandInAgent agent = new StandInAgent("127.0.0.25", MonitorFixture.profile(guid)).start();
		SmcSystemMonitorThread listener = new SmcSystemMonitorThread(MonitorFixture.monitor);
		try {
			listener.dispatch(pushed(agent, "event"));
			DatagramPacket bad = pushed(agent, "event");
			// Only the first payload byte of the second copy is overwritten; neither copy may
			// leave an EventRecords row.
			bad.getData()[bad.getOffset()] = 0x42;
			listener.dispatch(bad);
		} finally {
			agent.close();
		}
		assertEquals(0, TestDatabase.count("SELECT COUNT(*) FROM EventRecords E WHERE E.ManagedSystem_ID = '" + guid + "'"));
	}

	@Test
	public void aSystemThatStopsReportingBecomesUnreachable() throws Exception {
		String guid = "0004000000FF00000000020000AA0026";
		MonitorFixture.addSystem(guid, "127.0.0.26", "web26");
		SmcSystemMonitorThread listener = new SmcSystemMonitorThread(MonitorFixture.monitor);
		// A startTime of 0 puts the listener's start far in the past, so checkUnreachable judges
		// the never-seen system at once instead of after real waiting; the test expects health
		// "15".
		listener.startTime = 0;
		listener.checkUnreachable();
		assertEquals("15", status(guid));
	}
}
