/*
 * Checks that logging an event for a managed system writes one EventRecords row under the key the
 * database generates, plus one EventRecordProcesses row per process under that same key. The
 * stored columns are then read back as concatenated text and compared in a single assertion each.
 */
package com.seltelin.db.events;

import static org.junit.Assert.assertEquals;

import com.seltelin.agent.ProcessInfo;
import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.smc.event.EventLogEntry;

import java.util.ArrayList;

import org.junit.Test;

public class EventLogManagerTest {

	@Test
	public void eventIsStoredWithItsProcessesUnderTheGeneratedKey() throws Exception {
		TestDatabase.fresh();
		ManagedSystem ms = TestDatabase.system("0102FF0000FF00000000001122334455", "alpha", "127.0.0.2");
		ManagedSystemsManager.getInstance().addManagedSytem(ms);
		// Two rows with no system take keys 1 and 2, so the logged event must get key 3; the
		// process query below finds its rows only if they were stored under that generated key.
		TestDatabase.execute("INSERT INTO EventRecords(EventDescription) VALUES('earlier'), ('earlier')");

		EventLogEntry event = new EventLogEntry();
		event.setEventCategory(5);
		event.setDescription("alpha: CPU usage high");
		event.setTimestamp(1000);
		ArrayList<ProcessInfo> processes = new ArrayList<ProcessInfo>();
		processes.add(new ProcessInfo(812, 2048, (byte) 90, "spoolsv.exe"));
		// The quote in the name checks that it is stored as given; MIN(Name) returns this name
		// because "note'pad.exe" sorts before "spoolsv.exe".
		processes.add(new ProcessInfo(1500, 4096, (byte) 5, "note'pad.exe"));
		event.setProcesses(processes);
		EventLogManager.getInstance().logEvent(ms, event);

		String id = TestDatabase.query("SELECT EventRecord_ID FROM EventRecords WHERE ManagedSystem_ID = '" + ms.getGuid() + "'");
		assertEquals("3", id);
		assertEquals("5|alpha: CPU usage high|1000", TestDatabase.query("SELECT EventCategory || '|' || EventDescription || '|' || EventTS"
				+ " FROM EventRecords WHERE EventRecord_ID = " + id));
		// The expected text shows where the constructor arguments land: ProcessInfo(812, 2048, 90,
		// ...) is stored as Pid 812, CpuUsage 90 and MemoryUsage 2048.
		assertEquals("812:90:2048 1500:5:4096 note'pad.exe", TestDatabase.query("SELECT GROUP_CONCAT(Pid || ':' || CpuUsage || ':' || MemoryUsage"
				+ " ORDER BY Pid SEPARATOR ' ') || ' ' || MIN(Name) FROM EventRecordProcesses WHERE EventRecord_ID = " + id));
	}
}
