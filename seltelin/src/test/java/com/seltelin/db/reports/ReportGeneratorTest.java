package com.seltelin.db.reports;

import static com.seltelin.db.reports.ReportSeed.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.TestDatabase;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Test;

public class ReportGeneratorTest {

	/**
	 * A relative path, resolved against the working directory the tests run in.
	 */
	static final File WEB_INF = new File("jetty/webapps/syam/WEB-INF");

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own now,
	 * powerStart and freshly seeded database.
	 */
	private final long now = System.currentTimeMillis();
	private final long powerStart = now - 48 * HOUR;

	@Before
	public void seed() throws Exception {
		ReportSeed.seed(now, powerStart);
	}

	private static ReportGenerator report(int type, int format) throws Exception {
		ReportGenerator rg = new ReportGenerator();
		rg.setReportType(type);
		rg.setReportFormat(format);
		return rg;
	}

	private ReportGenerator dated(int type, int format) throws Exception {
		ReportGenerator rg = report(type, format);
		rg.setStartDate(powerStart);
		rg.setEndDate(now);
		return rg;
	}

	/**
	 * Compiles the named stylesheet and returns the result of applying it to the given XML as a
	 * string.
	 */
	static String csv(String xsl, String xml) throws Exception {
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer(new StreamSource(new File(WEB_INF, xsl)))
				.transform(new StreamSource(new StringReader(xml)), new StreamResult(w));
		return w.toString();
	}

	@Test
	public void summaryListsActiveSystemsByNameWithHealth() throws Exception {
		// Seeded health 6 shows as Normal (alpha) and 12 as Critical (beta); delta is seeded with
		// Active 0 and is left out by default.
		String xml = report(0, 2).GenerateReport().toString();
		assertTrue(xml, xml.matches("(?s).*<Name>alpha</Name><IP>127.0.0.11</IP><OS>Linux</OS><Location>Lab</Location>"
				+ "<Function>Web</Function><Health>Normal</Health>.*<Name>beta</Name>.*<Health>Critical</Health>.*<Name>gamma</Name>.*"));
		assertFalse(xml.contains("delta"));

		ReportGenerator all = report(0, 2);
		all.setReportOnInactive(true);
		// With inactive systems included and sort key 1, delta follows gamma.
		all.setSortKey(1);
		assertTrue(all.GenerateReport().toString().matches("(?s).*gamma.*delta.*"));

		ReportGenerator one = report(0, 2);
		one.setIP("127.0.0.12");
		// Splitting on "<System>" gives one piece more than there are elements, so length - 1
		// counts the systems; the IP filter leaves one.
		assertEquals(1, one.GenerateReport().toString().split("<System>").length - 1);
	}

	@Test
	public void filtersByLocationExceptAndOr() throws Exception {
		ReportGenerator lab = report(0, 2);
		// Selection 1 with operator 2 and sub-selection "Lab" keeps the two Lab systems, alpha and
		// gamma.
		lab.setFilter1Selection(1);
		lab.setFilter1Operator(2);
		lab.setFilter1SubSelection("Lab");
		String xml = lab.GenerateReport().toString();
		assertTrue(xml.contains("alpha") && xml.contains("gamma"));
		assertFalse(xml.contains("beta"));

		ReportGenerator notLab = report(0, 2);
		// Criteria type 2 inverts filter 1: text "la" matches "Lab" although the case differs, so
		// alpha and gamma drop out and only beta is left.
		notLab.setCriteria1Type(2);
		notLab.setFilter1Selection(1);
		notLab.setFilter1Text("la");
		xml = notLab.GenerateReport().toString();
		assertTrue(xml.contains("beta"));
		assertFalse(xml.contains("alpha") || xml.contains("gamma"));

		// Lab AND name contains "alp", then Lab OR function Desk
		ReportGenerator two = report(0, 2);
		two.setFilter1Selection(1);
		two.setFilter1Operator(2);
		two.setFilter1SubSelection("Lab");
		two.setFilter2Selection(13);
		two.setFilter2Text("alp");
		xml = two.GenerateReport().toString();
		assertTrue(xml.contains("alpha") && !xml.contains("gamma"));
		// Filter 2 now selects function "Desk", joined with OR: Lab gives alpha and gamma, Desk
		// gives beta and gamma, so three distinct systems appear.
		two.setFilter2Selection(2);
		two.setFilter2Operator(2);
		two.setFilter2SubSelection("Desk");
		two.setFilter2AndOr(1);
		assertEquals(3, two.GenerateReport().toString().split("<System>").length - 1);

		// free space not lower than 500: beta's disk only
		TestDatabase.execute("INSERT INTO LogicalDisks(ManagedSystem_ID, Name, FreeSpace) VALUES('" + ReportSeed.ALPHA + "', 'C:', 100),"
				+ "('" + ReportSeed.BETA + "', 'C:', 900)");
		// Of the seeded free space (alpha 100, beta 900, gamma no disk row), only beta passes the
		// inverted criterion against 500; gamma, with no disk at all, is excluded too.
		ReportGenerator space = report(0, 2);
		space.setCriteria2Type(2);
		space.setFilter2Selection(5);
		space.setFilter2Operator(0);
		space.setFilter2Text("500");
		xml = space.GenerateReport().toString();
		assertTrue(xml, xml.contains("beta") && !xml.contains("alpha") && !xml.contains("gamma"));
	}

	@Test
	public void detailedReportGoesToTheXmlFile() throws Exception {
		File file = File.createTempFile("report", ".xml");
		ReportGenerator rg = report(1, 3);
		rg.setXmlFile(file.getPath());
		rg.setIP("127.0.0.11");
		assertEquals(0, rg.GenerateReport().length());
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		file.delete();
		assertTrue(xml, xml.contains("<Name>alpha</Name><IP>127.0.0.11</IP>"));
		// In the file, the applications list opens with a CRLF line break.
		assertTrue(xml.contains("<Applications>\r\n<Application><Name>Apache httpd</Name><Version>2.4</Version><Vendor>ASF</Vendor>"));
		assertTrue(xml.contains("<MemoryModule><Label>DIMM0</Label><Size>4096</Size>"));
		String csv = csv("xml2csv_det.xsl", xml);
		// The system line carries two empty columns between OS and location, and each application
		// follows on its own line led by an empty column.
		assertTrue(csv, csv.contains("\nalpha,127.0.0.11,Linux,,,Lab,Web,Normal,") && csv.contains("\n,Application,Apache httpd,2.4,ASF\n"));
	}

	@Test
	public void applicationsAndMemoryListsAsCsv() throws Exception {
		String csv = csv("xml2csv_app.xsl", report(2, 1).GenerateReport().toString());
		// "Office, Home" contains a comma, so the stylesheet quotes it; gamma and delta have no
		// applications and give no lines.
		assertEquals("System,IP,Application,Version,Vendor\nalpha,127.0.0.11,Apache httpd,2.4,ASF\n"
				+ "beta,127.0.0.12,\"Office, Home\",2010,Microsoft\n", csv);
		csv = csv("xml2csv_ml.xsl", report(4, 1).GenerateReport().toString());
		assertTrue(csv, csv.contains("alpha,127.0.0.11,,,DIMM0,4096,Slot 0\n"));
	}

	@Test
	public void applicationUsageSumsThePeriodSortedByKey() throws Exception {
		ReportGenerator byUser = dated(8, 1);
		// The 999-minute Excel row lies 240 hours back, outside the period, so bob shows 60
		// minutes and 3 uses; ann's two Word rows sum to 30 + 15 = 45 minutes and 1 + 1 = 2 uses.
		byUser.setSortKey(2);
		assertEquals("User,Application,System,Minutes,Uses\nann,Word,beta,45,2\nbob,Excel,alpha,60,3\n",
				csv("xml2csv_app_usage2.xsl", byUser.GenerateReport().toString()));

		ReportGenerator oneApp = dated(8, 1);
		oneApp.setSortKey(1);
		// "exc" selects Excel despite the different case, and nothing else.
		oneApp.setAppUsageName("exc");
		assertEquals("Application,User,System,Minutes,Uses\nExcel,bob,alpha,60,3\n",
				csv("xml2csv_app_usage1.xsl", oneApp.GenerateReport().toString()));
	}

	@Test
	public void powerHoursFromTheStateAtTheStartOfThePeriod() throws Exception {
		ReportGenerator summary = dated(9, 1);
		// Over the 48 hours beta is on at the start, off at +10 h and on again at +14 h, giving 44
		// hours on and 4 unscheduled off; alpha is on until its scheduled off at +20 h, giving 20
		// hours on and 28 scheduled off. Gamma has no power events and is not counted among the
		// desktops.
		summary.setEndDate(powerStart + 48 * HOUR);
		assertEquals("Type,Systems,Hours In Period,Hours On,Scheduled Hours Off,Unscheduled Hours Off\n"
				+ "desktop,1,48.0,44.0,0.0,4.0\nserver,1,48.0,20.0,28.0,0.0\n",
				csv("xml2csv_pwr_summ.xsl", summary.GenerateReport().toString()));

		ReportGenerator detail = dated(10, 1);
		detail.setEndDate(powerStart + 48 * HOUR);
		// The Office location filter leaves beta alone.
		detail.setFilter1Selection(1);
		detail.setFilter1Operator(2);
		detail.setFilter1SubSelection("Office");
		assertEquals("Name,IP,Type,Hours In Period,Hours On,Scheduled Hours Off,Unscheduled Hours Off\n"
				+ "beta,127.0.0.12,desktop,48.0,44.0,0.0,4.0\n",
				csv("xml2csv_pwr_detail.xsl", detail.GenerateReport().toString()));
	}

	@Test
	public void auditAndLocalAlertsOfThePeriod() throws Exception {
		String csv = csv("xml2csv_ua.xsl", dated(6, 1).GenerateReport().toString());
		// The single audit row, 3 hours old, is inside the period; only its date column is left
		// open in the pattern.
		assertTrue(csv, csv.matches("Date,User,IP,Machine,Action,System\n[^,]+,ann,127.0.0.12,BETA-PC,1,beta\n"));

		ReportGenerator software = dated(7, 1);
		software.setSelect_asset_type(2);
		csv = csv("xml2csv_la.xsl", software.GenerateReport().toString());
		// Asset type 2 keeps beta's software alert and drops alpha's chassis alert, which is
		// seeded with asset type 0.
		assertTrue(csv, csv.matches("(?s)Date,.*\n[^,]+,beta,127.0.0.12,Software added: Word,0,6,2,1,,\n"));

		ReportGenerator before = dated(7, 2);
		// A period ending 24 hours ago excludes both alerts, which are 5 and 6 hours old.
		before.setEndDate(now - 24 * HOUR);
		assertFalse(before.GenerateReport().toString().contains("<Alert>"));
	}

	@Test
	public void osUpdatesAndWattage() throws Exception {
		TestDatabase.execute("UPDATE ManagedSystems SET OSVersion = '6.1', OSServicePack = 'SP1' WHERE Name = 'alpha'");
		TestDatabase.execute("INSERT INTO PWR_WattageRecords VALUES('" + ReportSeed.ALPHA + "', " + (now - HOUR) + ", 120),"
				+ "('" + ReportSeed.ALPHA + "', " + (now - 2 * HOUR) + ", 80)");
		// The expected hours come from this row: 36000 / 3600 = 10 on, while 3600 and 7200 give 1
		// user and 2 scheduled shutdown hours, 3 off in all, split 33 and 67 percent; 200 watts is
		// the sum of the two wattage rows, 120 + 80.
		TestDatabase.execute("INSERT INTO PWR_PowerRecords VALUES('" + ReportSeed.ALPHA + "', " + (now - HOUR) + ", 3600, 7200, 36000, 0, 0)");
		String csv = csv("xml2csv_os.xsl", report(3, 1).GenerateReport().toString());
		assertTrue(csv, csv.contains("\nalpha,127.0.0.11,Linux,6.1,SP1,\n"));

		ReportGenerator watts = dated(5, 3);
		watts.setIP("127.0.0.11");
		assertTrue(watts.GenerateReport().toString().contains("<Name>alpha</Name><IP>127.0.0.11</IP><Watts>200</Watts>"
				+ "<HoursOn>10</HoursOn><HoursOff>3</HoursOff><HoursSleep>0</HoursSleep><HoursUnknown>0</HoursUnknown>"
				+ "<HoursUserShutdown>1</HoursUserShutdown><HoursScheduledShutdown>2</HoursScheduledShutdown>"
				+ "<PercentUserShutdown>33</PercentUserShutdown><PercentScheduledShutdown>67</PercentScheduledShutdown>"));
	}
}
