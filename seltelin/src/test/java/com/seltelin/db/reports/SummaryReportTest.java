/*
 * Adds three systems through ManagedSystemsManager, removes the second, and inserts three events:
 * one for sys1, one with no system, and one for the removed system. It then checks the delimited
 * strings that SummaryReport and UniqueLists return for the dashboard.
 */
package com.seltelin.db.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.smc.ManagedSystem;

import java.util.Arrays;

import org.junit.Test;

/** The dashboard's summaries and filter lists, read through SyAMDAO. */
public class SummaryReportTest {

	@Test
	public void healthEventSummariesAndUniqueLists() throws Exception {
		TestDatabase.fresh();
		ManagedSystemsManager msm = ManagedSystemsManager.getInstance();
		for (int i = 1; i <= 3; i++) {
			ManagedSystem ms = new ManagedSystem(1);
			ms.setGuid("0102FF00000000000000000000000" + i + "00");
			ms.setSystemName("sys" + i);
			ms.setIpAddress("127.0.0." + (10 + i));
			ms.setLocation(i == 1 ? "Lab" : "Office");
			ms.setSystemStatus(i == 3 ? 3 : 0);
			msm.addManagedSytem(ms);
		}
		msm.removeManagedSystem("0102FF00000000000000000000000200");
		TestDatabase.execute("INSERT INTO EventRecords(ManagedSystem_ID, EventTS, EventDescription) VALUES"
				+ "('0102FF00000000000000000000000100', 1000, 'sys1: Fan failed'), (NULL, 2000, 'PET trap'),"
				+ "('0102FF00000000000000000000000200', 3000, 'sys2: removed system')");

		SummaryReport report = new SummaryReport();
		// The leading 2 is the number of systems left; each following "code,count" pair counts
		// systems by status, so status 0 (sys1) and status 3 (sys3) count 1 each and every other
		// code counts 0.
		assertEquals("2!6,0!9,0!12,0!15,0!0,1!1,0!2,0!3,1!", report.getHealthSummary(""));
		// The newer system-less trap comes first, with empty fields; sys1's event loses its "sys1:
		// " prefix, and the event of the removed system does not appear at all.
		assertEquals("######2000##PET trap::0102FF00000000000000000000000100##sys1##127.0.0.11##1000##Fan failed::",
				report.getEventSummary());

		UniqueLists lists = new UniqueLists();
		assertEquals(Arrays.asList("Lab", "Office"), lists.getLocations());
		// Grouping by location starts with Lab, which holds one system.
		assertTrue(report.getHealthSummaryByGroup("Location").startsWith("Lab@@1!"));
	}
}
