/*
 * Starts the shared MonitorFixture once for the class and adds GUID's system only when the
 * database lacks it. It then starts the console and opens details for GUID in the console's
 * session before any test runs. The tests drive AddSystems, BIOS management, the green licence
 * count and site manager registration. They check the effects on the monitor, the database and the
 * agents. Error texts are compared with strings from the resource bundle, not literals.
 */
package com.seltelin.smc;

import static org.junit.Assert.*;

import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.servlet.ConsoleServer;

import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The console's pages and commands that go through the running Central Monitor (MonitorFixture) in Jetty. */
public class MonitorConsoleTest {
	/**
	 * GONE is added inside a test, and the range delete must remove it.
	 */
	static final String GUID = "0004000000FF00000000020000AA0005", GONE = "0004000000FF00000000020000AA0071";
	static final ResourceBundle RB = ResourceBundle.getBundle("com/syam/i18n/Resources");
	static ConsoleServer console;

	@BeforeClass
	public static void start() throws Exception {
		MonitorFixture.start();
		if (ManagedSystemsManager.getInstance().getManagedSystem(GUID) == null) {
			MonitorFixture.addSystem(GUID, MonitorFixture.AGENT_IP, "console-5");
		}
		console = ConsoleServer.start();
		assertEquals(200, console.get("/details.jsp?guid=" + GUID).code);
	}

	@AfterClass
	public static void stop() throws Exception {
		// Only the console is stopped; MonitorFixture is left running.
		console.stop();
	}

	@Test
	public void addSystemsRefusedWithoutLicenceAndBulkRemoveByAddressRange() throws Exception {
		ConsoleServer.Reply r = console.get("/AddSystems");
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("<option>Lab</option>") && r.body.contains("<option>Web</option>"));

		r = console.post("/AddSystems", "cmd", "addJob", "startIP", "127.0.0.60", "endIP", "127.0.0.61");
		// Without a licence, adding a job is refused, and the bundle's message comes back as JSON
		// errorStr.
		assertEquals("{\"errorStr\":\"" + RB.getString("exception_central_license_uninitialized") + "\"}", r.body.trim());

		MonitorFixture.addSystem(GONE, "127.0.0.71", "gone-71");
		// Of the systems this test adds, only GONE's address falls inside the range. The answer
		// reports status 1.
		r = console.post("/AddSystems", "cmd", "delete", "deleteSelector", "ip", "ipFrom", "127.0.0.70", "ipTo", "127.0.0.72");
		assertTrue(r.body, r.body.contains("\"status\":1"));
		// Polls every 200 ms for up to 20 seconds while the answer still says running. After that,
		// the last answer is asserted.
		long end = System.currentTimeMillis() + 20000;
		do {
			Thread.sleep(200);
			r = console.post("/AddSystems", "cmd", "getDeleteStatus");
		} while (r.body.contains("running") && System.currentTimeMillis() < end);
		assertTrue(r.body, r.body.contains("\"status\":2") && r.body.contains("Bulk remove finished"));
		assertFalse(MonitorFixture.monitor.getManagedSystems().containsKey(GONE));
		assertFalse(ManagedSystemsManager.getInstance().getAllGuids().contains(GONE));
		// The range delete must leave GUID's system in place.
		assertTrue(ManagedSystemsManager.getInstance().getAllGuids().contains(GUID));

		// The start address is after the end address, so the bundle's IP error is expected.
		r = console.post("/AddSystems", "cmd", "delete", "deleteSelector", "ip", "ipFrom", "127.0.0.9", "ipTo", "127.0.0.1");
		assertEquals("{\"errorStr\":\"" + RB.getString("add_job_ip_error") + "\"}", r.body.trim());
	}

	@Test
	public void biosManagementReadsAndSetsThroughTheAgent() throws Exception {
		ConsoleServer.Reply r = console.get("/BIOSManagement");
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("Hard Disk, CD-ROM, Network") && r.body.contains("name=\"SetBootDev2\" value=\"1\""));

		r = console.post("/BIOSManagement", "formsubmit", "Apply", "VirTech", "0", "BootROM", "1", "PmeEvent", "1",
				"ResumeAlarm", "0", "SetBootDev1", "2", "SetBootDev2", "0", "SetBootDev3", "1", "EnablePassword", "0",
				"CMOSDate", "");
		assertEquals(200, r.code);
		// The Apply post must reach the agent as a set command.
		assertTrue(MonitorFixture.agent.seen().toString(), MonitorFixture.agent.seen().toString().contains("set 0x29"));
		assertTrue(r.body, r.body.contains("name=\"SetBootDev1\" value=\"2\"") && r.body.contains("name=\"SetBootDev2\" value=\"0\""));
	}

	@Test
	public void greenLicenseCountIsMinusOneWhileTheLicenceIsRefused() throws Exception {
		ConsoleServer.Reply r = console.get("/GetGreenLicenseCount");
		assertEquals(200, r.code);
		// While the licence is refused, the count page answers -1.
		assertEquals("-1", r.body);
	}

	@Test
	public void siteManagerRegistrationStopsAtTheRefusedLicence() throws Exception {
		ConsoleServer.Reply r = console.get("/SiteManagerRegistration");
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("name=\"SiteManagerIP\""));
		// the registration carries the licence's limits, which the local agent refuses to give
		r = console.post("/SiteManagerRegistration", "formsubmit", "1", "SiteManagerIP", "127.0.0.73", "SitePassword", "pw",
				"SiteName", "Lab site", "SiteLocation", "Lab", "frmsubmit", "Connect");
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("<p class=\"message\">Unknown error, please check your logs.</p>"));
		// The local agent records that it refused the operation for lack of a licence.
		assertTrue(MonitorFixture.localAgent.seen().contains("refused management operation 1 (no licence)"));
	}
}
