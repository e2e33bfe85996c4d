package com.seltelin.servlet;

import static com.seltelin.db.reports.ReportSeed.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.reports.ReportSeed;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event log, report and dashboard pages of the console in Jetty, on a seeded database.
 */
public class ReportPagesTest {

	private static ConsoleServer console;

	private final long now = System.currentTimeMillis();

	@BeforeClass
	public static void startConsole() throws Exception {
		console = ConsoleServer.start();
	}

	@AfterClass
	public static void stopConsole() throws Exception {
		console.stop();
	}

	@Before
	public void seed() throws Exception {
		ReportSeed.seed(now, now - 48 * HOUR);
		console.newSession();
	}

	@Test
	public void dashboardCountsSystemsPerHealthState() throws Exception {
		ConsoleServer.Reply reply = console.get("/dashboard.jsp?grouping=location");
		assertEquals(reply.body, 200, reply.code);
		for (String state : new String[] {"Normal", "Warning", "Critical"}) {
			assertTrue(state, reply.body.matches("(?s).*<b>" + state + "</b></a></td>\\s*<td[^>]*>\\(1\\)</td>.*"));
		}
		assertTrue(reply.body.matches("(?s).*<b>Shutdown</b></a></td>\\s*<td[^>]*>\\(0\\)</td>.*"));
		assertTrue(reply.body.contains("Fan 1 failed") && reply.body.contains("details.jsp?guid=" + ReportSeed.ALPHA));
		// Lab: one normal, one degraded system, two in all
		assertTrue(reply.body.matches("(?s).*filterValue=Lab&stateFilter=-1'\">Lab</a>.*?>1</a>.*?>1</a>.*?>0</a>.*?>2</a></td></tr>.*"));

		reply = console.get("/managed_systems.jsp?groupBy=1&searchFilter=location&filterValue=Lab&stateFilter=-1");
		assertTrue(reply.body, reply.body.contains(">alpha</a>") && reply.body.contains(">gamma</a>"));
		assertFalse(reply.body.contains(">beta</a>"));
		reply = console.get("/managed_systems.jsp?stateFilter=12&showAll=true");
		assertTrue(reply.body.contains(">beta</a>") && !reply.body.contains(">alpha</a>"));
	}
}
