/*
 * Checks the console's dashboard, managed systems, event log, event display and report pages over
 * HTTP against a database reseeded before every test. One console serves the whole class; each
 * test reseeds relative to its own start time and opens a new session, so searches and pages do
 * not carry over. Helpers build the event log and report forms, count a marker in a page and
 * follow a page's prev and next links.
 */
package com.seltelin.servlet;

import static com.seltelin.db.reports.ReportSeed.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.TestDatabase;
import com.seltelin.db.reports.ReportSeed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event log, report and dashboard pages of the console in Jetty, on a seeded database.
 */
public class ReportPagesTest {

	private static ConsoleServer console;

	/**
	 * Set once per test instance, so the seed and the date fields of one test share the same
	 * instant.
	 */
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
		// A new session keeps one test's searches and pages from reaching the next.
		console.newSession();
	}

	@Test
	public void dashboardCountsSystemsPerHealthState() throws Exception {
		ConsoleServer.Reply reply = console.get("/dashboard.jsp?grouping=location");
		assertEquals(reply.body, 200, reply.code);
		for (String state : new String[] {"Normal", "Warning", "Critical"}) {
			// Each of these states holds exactly one seeded system, shown as (1) in the cell after
			// its link.
			assertTrue(state, reply.body.matches("(?s).*<b>" + state + "</b></a></td>\\s*<td[^>]*>\\(1\\)</td>.*"));
		}
		assertTrue(reply.body.matches("(?s).*<b>Shutdown</b></a></td>\\s*<td[^>]*>\\(0\\)</td>.*"));
		assertTrue(reply.body.contains("Fan 1 failed") && reply.body.contains("details.jsp?guid=" + ReportSeed.ALPHA));
		// Lab: one normal, one degraded system, two in all
		assertTrue(reply.body.matches("(?s).*filterValue=Lab&stateFilter=-1'\">Lab</a>.*?>1</a>.*?>1</a>.*?>0</a>.*?>2</a></td></tr>.*"));

		// The Lab filter yields the two Lab systems of the dashboard row, alpha and gamma.
		reply = console.get("/managed_systems.jsp?groupBy=1&searchFilter=location&filterValue=Lab&stateFilter=-1");
		assertTrue(reply.body, reply.body.contains(">alpha</a>") && reply.body.contains(">gamma</a>"));
		assertFalse(reply.body.contains(">beta</a>"));
		reply = console.get("/managed_systems.jsp?stateFilter=12&showAll=true");
		assertTrue(reply.body.contains(">beta</a>") && !reply.body.contains(">alpha</a>"));
	}

	/** The event log form: the last 7 days, all categories; more fields come first, so they win. */
	private ConsoleServer.Reply eventLog(String subCmd, String sortKey, String... more) throws Exception {
		List<String> fields = new ArrayList<String>(Arrays.asList(more));
		fields.addAll(Arrays.asList("CMD", "submit", "SubCMD", subCmd, "datetype", "0", "qtime", "1", "ip", "", "sortkey", sortKey,
				"eventCategory", "99"));
		return console.post("/EventLog", fields.toArray(new String[0]));
	}

	private static int count(String body, String what) {
		// Split with limit -1 keeps trailing empty parts, so a match at the very end still counts:
		// "x,y," split on "," gives 3 parts, hence 2.
		return body.split(Pattern.quote(what), -1).length - 1;
	}

	private static String link(String body, String id) {
		Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(body);
		assertTrue(body, m.find());
		// The href is HTML-escaped; &amp; is undone and a leading slash added so the link can go
		// straight to console.get.
		return "/" + m.group(1).replace("&amp;", "&");
	}

	@Test
	public void eventLogListsTheLastSevenDaysSortedByTheKey() throws Exception {
		// Sort key 2 puts alpha's event before beta's and key 3 the reverse; the seeded old event
		// falls outside the seven days.
		ConsoleServer.Reply reply = eventLog("gen-html", "2");
		assertEquals(200, reply.code);
		assertTrue(reply.body, reply.body.matches("(?s).*alpha: Fan 1 failed.*beta: Disk C low.*"));
		assertFalse(reply.body.contains("old event"));
		assertTrue(eventLog("gen-html", "3").body.matches("(?s).*beta: Disk C low.*alpha: Fan 1 failed.*"));

		// Category 2 with 99 for the hardware and health filters leaves a single seeded event.
		reply = eventLog("gen-html", "3", "eventCategory", "2", "hw_select", "99", "health_select", "99");
		assertEquals(1, count(reply.body, "class=\"event\""));

		reply = eventLog("gen-xml", "1");
		assertTrue(reply.type, reply.type.startsWith("text/xml"));
		assertTrue(reply.body, reply.body.matches("(?s)<\\?xml.*<Events>\r\n<Event ID='1'>\r\n<IP>127.0.0.11</IP>\r\n<HostName>alpha</HostName>.*"
				+ "<Description>beta: Disk C low</Description>.*</Events>\r\n"));
	}

	@Test
	public void eventDisplayPagesDeletesAndShowsProcesses() throws Exception {
		// Runs a search first for the event display page to show from.
		eventLog("gen-html", "3");
		assertTrue(console.get("/EventDisplay?processes=2").body.contains("Process 42 indexer: CPU 90%, memory 10%"));
		// SYSTEM_RANGE yields X from 1 to 260, adding 260 category 5 events for alpha an hour old,
		// well inside the seven days.
		TestDatabase.execute("INSERT INTO EventRecords(ManagedSystem_ID, EventTS, EventDescription, EventCategory) SELECT '"
				+ ReportSeed.ALPHA + "', " + (now - HOUR) + ", 'alpha: load ' || X, 5 FROM SYSTEM_RANGE(1, 260)");
		ConsoleServer.Reply first = eventLog("gen-html", "3");
		// The 260 added plus the two seeded events in range make 262, shown as 250 on the first
		// page and 12 on the next.
		assertEquals(250, count(first.body, "class=\"event\""));
		assertFalse(first.body.contains("id=\"prev\""));
		ConsoleServer.Reply second = console.get(link(first.body, "next"));
		assertEquals(12, count(second.body, "class=\"event\""));
		assertTrue(second.body.contains("alpha: Fan 1 failed") && !second.body.contains("id=\"next\""));
		ConsoleServer.Reply back = console.get(link(second.body, "prev"));
		assertEquals(250, count(back.body, "class=\"event\""));
		assertTrue(back.body.contains("alpha: load 260") && !back.body.contains("alpha: Fan 1 failed"));

		// Three eventIndex values mark rows to delete in one post; afterwards the first page is
		// still full and neither seeded fault is left on the second.
		ConsoleServer.Reply deleted = console.post("/EventDisplay", "clickaction", "deleteevents", "eventIndex", "1", "eventIndex", "2",
				"eventIndex", "3");
		assertEquals(250, count(deleted.body, "class=\"event\""));
		String rest = console.get(link(deleted.body, "next")).body;
		assertEquals(10, count(rest, "class=\"event\""));
		assertFalse(rest.contains("alpha: Fan 1 failed") || rest.contains("beta: Disk C low"));
	}

	/** The report form: CMD, the output, the report type, then the given fields. */
	private ConsoleServer.Reply report(String subCmd, int type, String... more) throws Exception {
		List<String> fields = new ArrayList<String>(Arrays.asList("CMD", "report", "SubCMD", subCmd, "reportType", "" + type));
		fields.addAll(Arrays.asList(more));
		return console.post("/Report", fields.toArray(new String[0]));
	}

	/** The pages answer with the report in each output; ReportGeneratorTest holds the values. */
	@Test
	public void summaryAndDetailedReportsAsHtmlCsvAndXml() throws Exception {
		// The summary HTML report has one row per seeded system, three in all.
		assertEquals(3, count(report("html", 0).body, "<tr class='row'>"));
		ConsoleServer.Reply csv = report("csv", 0);
		assertTrue(csv.type, csv.type.startsWith("text/csv"));
		assertTrue(csv.body, csv.body.startsWith("Name,IP,Operating System,") && csv.body.contains("\nbeta,127.0.0.12,"));
		assertTrue(report("gen-xml", 0).body.contains("<System><Name>gamma</Name><IP>127.0.0.13</IP>"));

		// the detailed report passes through a file of reports/, removed after each answer (the html page's last)
		assertTrue(report("gen-xml", 1).body.contains("<Vendor>Microsoft</Vendor>"));
		ConsoleServer.Reply html = report("html", 1, "ip", "127.0.0.11");
		assertTrue(html.body, html.body.contains("<td>Apache httpd</td><td>2.4</td><td>ASF</td>") && html.body.contains("<td>DIMM0</td>"));
		// After the answers the reports folder holds only its .gitignore again.
		assertEquals(Arrays.asList(".gitignore"), Arrays.asList(new File(ConsoleServer.WEB_ROOT, "reports").list()));
	}

	/** The period of the form's dates, and the stylesheet of the report type and sort key. */
	@Test
	public void applicationUsageAndPowerHoursReports() throws Exception {
		// datetype 1 takes the explicit millisecond bounds, here the 48 hours the seed covers.
		String[] dates = {"datetype", "1", "dateFromTS", "" + (now - 48 * HOUR), "dateToTS", "" + now};
		assertTrue(report("csv", 9, dates).body.startsWith("Type,Systems,Hours In Period,"));
		assertTrue(report("csv", 5, dates).body.startsWith("Name,IP,Watts,Hours On,"));
		assertTrue(report("html", 10, dates).body.contains("<td>beta</td><td>127.0.0.12</td><td>desktop</td>"));

		// The usage report reads its period from the b-suffixed fields; the sort key value sits at
		// index 7, so the next step can change it in place.
		String[] usage = {"datetypeb", "1", "dateFromTSb", "" + (now - 72 * HOUR), "dateToTSb", "" + now, "sortkey", "2"};
		assertTrue(report("csv", 8, usage).body.startsWith("User,Application,System,Minutes,Uses\nann,Word,beta,"));
		usage[7] = "4";
		assertTrue(report("csv", 8, usage).body.startsWith("Application,User,System,Minutes,Uses\n"));
		// Keeps the period, sorts by key 3 and filters on sysName alp, which leaves alpha's Excel
		// row and no Word.
		ConsoleServer.Reply html = report("html", 8, usage[0], usage[1], usage[2], usage[3], usage[4], usage[5], "sortkey", "3", "sysName", "alp");
		assertTrue(html.body, html.body.contains("<td>Excel</td><td>bob</td><td>alpha</td>") && !html.body.contains("Word"));
	}

	@Test
	public void aStartDateAfterTheEndDateAnswersTheMessage() throws Exception {
		// Start on the 10th and end on the 1st of the same month and year, so the start lies after
		// the end.
		String[] dates = {"datetype", "1", "sday", "10", "smth", "5", "syr", "2026", "eday", "1", "emth", "5", "eyr", "2026"};
		ConsoleServer.Reply reply = eventLog("gen-html", "3", dates);
		assertTrue(reply.body, reply.body.contains("<ul class=\"error\">The start date must be before the end date.</ul>"));
		// The error page shows the event log form again, posting back to EventLog.
		assertTrue(reply.body.contains("action=\"EventLog\""));
		assertTrue(report("html", 5, dates).body.contains("<ul class=\"error\">The start date must be before the end date.</ul>"));
	}
}
