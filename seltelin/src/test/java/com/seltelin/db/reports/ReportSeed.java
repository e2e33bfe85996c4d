package com.seltelin.db.reports;

import com.seltelin.db.TestDatabase;

/**
 * Test data of the report, event log and dashboard tests on a fresh database: four systems
 * (alpha server in Lab, beta desktop in Office, gamma desktop in Lab, delta inactive), their
 * inventory, events, application usage, local alerts, user audit and power events.
 */
public final class ReportSeed {

	public static final String ALPHA = "0102FF00000000000000000000000A01";
	public static final String BETA = "0202FF00000000000000000000000B02";
	/**
	 * 60 * 60 * 1000 milliseconds.
	 */
	public static final long HOUR = 3600000L;

	private ReportSeed() {
	}

	/**
	 * Seeds the data; events, usage, alerts and audit rows lie within the last two days of now,
	 * power events around powerStart (see the tests for the hours they make up to powerStart + 48 h).
	 */
	public static void seed(long now, long powerStart) throws Exception {
		// The fresh database numbers rows from 1. The process row below relies on beta's "Disk C
		// low" event getting EventRecord_ID 2.
		TestDatabase.fresh();
		system(ALPHA, "alpha", 11, "Lab", "Web", 1, 6, 1);
		system(BETA, "beta", 12, "Office", "Desk", 2, 12, 1);
		system("0202FF00000000000000000000000C03", "gamma", 13, "Lab", "Desk", 2, 9, 1);
		// delta is the only system with Active 0; default reports leave it out.
		system("0102FF00000000000000000000000D04", "delta", 14, "Store", "Web", 1, 6, 0);
		sql("INSERT INTO Applications(ManagedSystem_ID, Name, Version, Vendor) VALUES('" + ALPHA + "', 'Apache httpd', '2.4', 'ASF'),"
				+ "('" + BETA + "', 'Office, Home', '2010', 'Microsoft')");
		sql("INSERT INTO MemoryModules(ManagedSystem_ID, Label, Size, Location) VALUES('" + ALPHA + "', 'DIMM0', 4096, 'Slot 0')");
		// The events 240 hours back fall outside every two-day period the tests use.
		sql("INSERT INTO EventRecords(ManagedSystem_ID, EventTS, EventDescription, EventCategory, ResourceType) VALUES"
				+ "('" + ALPHA + "', " + (now - HOUR) + ", 'alpha: Fan 1 failed', 2, 3),"
				+ "('" + BETA + "', " + (now - 2 * HOUR) + ", 'beta: Disk C low', 4, 1024),"
				+ "('" + BETA + "', " + (now - 240 * HOUR) + ", 'beta: old event', 2, 3)");
		// EventRecord_ID 2 is the second event inserted above.
		sql("INSERT INTO EventRecordProcesses(EventRecord_ID, Pid, CpuUsage, MemoryUsage, Name) VALUES(2, 42, 90, 10, 'indexer')");
		// With no column list, values follow the table's column order.
		sql("INSERT INTO ApplicationUsage VALUES('" + BETA + "', 'Word', 'ann', " + (now - 20 * HOUR) + ", 30, 1),"
				+ "('" + BETA + "', 'Word', 'ann', " + (now - 10 * HOUR) + ", 15, 1),"
				+ "('" + ALPHA + "', 'Excel', 'bob', " + (now - 10 * HOUR) + ", 60, 3),"
				+ "('" + ALPHA + "', 'Excel', 'bob', " + (now - 240 * HOUR) + ", 999, 9)");
		sql("INSERT INTO LocalAlerts(ManagedSystem_ID, Idx, Message, Status, EvTime, AckTime, EvCategory, AssetType, AssetChange) VALUES"
				+ "('" + BETA + "', 1, 'Software added: Word', 0, " + (now - 5 * HOUR) + ", 0, 6, 2, 1),"
				+ "('" + ALPHA + "', 1, 'Chassis opened', 0, " + (now - 6 * HOUR) + ", 0, 2, 0, 0)");
		sql("INSERT INTO UserAuditData VALUES('" + BETA + "', 'ann', '127.0.0.12', 'BETA-PC', " + (now - 3 * HOUR) + ", 1)");
		// beta on before the period, off at +10 h, on again at +14 h; alpha on before, scheduled off at +20 h
		sql("INSERT INTO PowerEventRecords(ManagedSystem_ID, EventTS, EventDelta, EventType) VALUES"
				+ "('" + BETA + "', " + (powerStart - 5 * HOUR) + ", 0, 1), ('" + BETA + "', " + (powerStart + 10 * HOUR) + ", 0, 3),"
				+ "('" + BETA + "', " + (powerStart + 14 * HOUR) + ", 0, 1), ('" + ALPHA + "', " + (powerStart - HOUR) + ", 0, 2),"
				+ "('" + ALPHA + "', " + (powerStart + 20 * HOUR) + ", 0, 4)");
	}

	private static void system(String id, String name, int ip, String location, String function, int type, int health,
			int active) throws Exception {
		sql("INSERT INTO ManagedSystems(ManagedSystem_ID, Name, IPAddress, NumericIPAddress, OperatingSystem, Location, SysFunction,"
				+ " SystemType, OverallHealth, Active, Model) VALUES('" + id + "', '" + name + "', '127.0.0." + ip + "', "
				+ (2130706432L + ip) + ", 'Linux', '" + location + "', '" + function + "', " + type + ", " + health + ", "
				+ active + ", 'Model " + name + "')");
	}

	private static void sql(String sql) throws Exception {
		TestDatabase.execute(sql);
	}
}
