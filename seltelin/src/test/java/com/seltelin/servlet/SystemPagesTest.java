/*
 * Once for the class, this sets up a fresh database with one managed system at a random loopback
 * address, starts an agent answering there, and starts the console. The tests read details, remote
 * management, the IPMI export, VNC start, the Windows event log and custom alerts through the
 * console's servlets. For custom alerts, they check what the agent recorded. Several tests open
 * details.jsp for GUID first, and their later requests in the same session depend on it.
 */
package com.seltelin.servlet;

import static org.junit.Assert.*;

import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;

import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.agent.StandInAgent;

/** The console's system pages in Jetty, against the stand-in agent of one managed system. */
public class SystemPagesTest {
	/** A loopback address of its own: the stand-in agent's port is fixed, and other builds may run beside this one. */
	static final String IP = "127.31." + (1 + new Random().nextInt(250)) + "." + (1 + new Random().nextInt(250));
	static final String GUID = "0001000000FF00000000020000AA0031";
	static StandInAgent agent;
	static ConsoleServer console;

	@BeforeClass
	public static void start() throws Exception {
		// The database is emptied before the system row is added, and both happen before the
		// console starts.
		TestDatabase.fresh();
		ManagedSystemsManager.getInstance().addManagedSytem(TestDatabase.system(GUID, "web-31", IP));

		// The agent starts before the console, so the first details request gets answers.
		agent = new StandInAgent(IP, StandInAgent.profile()).start();
		console = ConsoleServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		console.stop();
		// The console is stopped before the agent it queries is closed.
		agent.close();
	}

	@Test
	public void detailsReadsTheEventLogThatRemoteManagementShowsAndIpmiReportExports() throws Exception {
		ConsoleServer.Reply r = console.get("/details.jsp?guid=" + GUID + "&tabId=0");
		assertEquals(200, r.code);
		// "3 entries" is the event log count the agent's profile returns.
		assertTrue(r.body, r.body.contains("web-31") && r.body.contains("3 entries"));

		r = console.get("/remote_management.jsp");
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains(IP) && r.body.contains("CPU Temp") && r.body.contains("Fan 1"));

		r = console.post("/IpmiReport");
		assertEquals(200, r.code);
		// The export is CRLF-separated: a header, a record for CPU Temp, a record for Fan 1, and a
		// fourth line that is not checked.
		String[] lines = r.body.split("\r\n");
		assertEquals(4, lines.length);
		assertTrue(lines[0].startsWith("\"Software ID\",\"Timestamp\""));
		assertTrue(lines[1], lines[1].startsWith("\"1\"") && lines[1].contains("CPU Temp"));
		assertTrue(lines[2], lines[2].startsWith("\"2\"") && lines[2].contains("Fan 1"));
	}

	@Test
	public void detailsOfAnUnknownSystem() throws Exception {
		ConsoleServer.Reply r = console.get("/details.jsp?guid=FFFF");
		assertEquals(200, r.code);
		assertTrue(r.body.contains("No managed system FFFF"));
	}

	@Test
	public void detailsOfASystemWhoseAgentDoesNotAnswer() throws Exception {
		String guid = "0001000000FF00000000020000AA0032";
		// This second system gets the same last two octets under 127.32., where no agent listens.
		// Its page still answers 200, showing 0 entries.
		ManagedSystemsManager.getInstance().addManagedSytem(TestDatabase.system(guid, "web-32", IP.replace("127.31.", "127.32.")));
		ConsoleServer.Reply r = console.get("/details.jsp?guid=" + guid);
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("web-32") && r.body.contains("0 entries"));
	}

	@Test
	public void startVncAsksTheAgentAndShowsRemoteManagement() throws Exception {
		ConsoleServer.Reply r = console.post("/StartVNC", "ipAddress", IP);
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("Remote Management: " + IP));
	}

	@Test
	public void windowsEventLogReturnsTheAgentsRecordsAsJson() throws Exception {
		assertEquals(200, console.get("/details.jsp?guid=" + GUID).code);
		ConsoleServer.Reply r = console.get("/WindowsEventLog?action=getEvents&logName=Application&filter=0&numEvents=10");
		assertTrue(r.type, r.type.startsWith("application/json"));
		assertTrue(r.body, r.body.contains("Application started") && r.body.contains("Low disk space on C:")
				&& r.body.contains("Application fault") && !r.body.contains("Event log service"));
		r = console.get("/WindowsEventLog?action=getEvents&logName=System&filter=0&numEvents=10");
		assertTrue(r.body, r.body.contains("The Event log service was started"));
	}

	@Test
	public void customAlertsAreCreatedEditedReadAndDeletedOnTheAgent() throws Exception {
		assertEquals(200, console.get("/details.jsp?guid=" + GUID).code);
		String[] alert = {"Index", "1", "Type", "1", "ResetPeriod", "300", "PollingCycle", "1", "ProcSvcName", "spooler",
				"ProcSvcDescrip", "Print spooler"};
		// An empty body is the servlet's answer to a successful create.
		ConsoleServer.Reply r = console.post("/CustomAlert", concat(alert, "alertAction", "newAlert", "AlertName", "Spooler watch"));
		assertEquals("", r.body);
		assertTrue(agent.seen().contains("custom alert 1 set: Spooler watch"));
		console.post("/CustomAlert", concat(alert, "alertAction", "editAlert", "AlertName", "Spooler check"));
		r = console.post("/CustomAlert", "alertAction", "getSingleAlert", "Index", "1");
		assertTrue(r.body, r.body.contains("Spooler check") && r.body.contains("Print spooler"));
		console.post("/CustomAlert", "alertAction", "deleteAlert", "Index", "1");
		assertTrue(agent.seen().contains("custom alert 1 deleted"));
	}

	/**
	 * copyOf pads the copy with nulls up to the full length, and arraycopy then fills that tail.
	 * For example, 12 fields plus 4 gives 16.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
