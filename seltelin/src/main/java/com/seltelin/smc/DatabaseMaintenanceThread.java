package com.seltelin.smc;

import java.sql.SQLException;

import org.apache.log4j.Logger;

import com.seltelin.db.framework.SQLRunner;

/**
 * Keeps the event tables within the limits of syam.properties: when EventRecords or EventRecordProcesses hold
 * more rows than allowed, the oldest events (with their processes), or the processes of the oldest events,
 * are deleted in the configured bulk quantities.
 */
public class DatabaseMaintenanceThread extends Thread {
	private static Logger log = Logger.getLogger(DatabaseMaintenanceThread.class);
	private static DatabaseMaintenanceThread instance = null;

	/** Time between two checks */
	public static final long CHECK_INTERVAL = 60000;

	private int recordMax;
	private int processesMax;
	private int recordBulkDelete;
	private int processesBulkDelete;

	/**
	 * Null arguments take the defaults: at most 100000 events and 500000 processes, deleted 1000
	 * events, or the processes of 100 events, per pass.
	 */
	private DatabaseMaintenanceThread(Integer recordMax, Integer processesMax, Integer recordBulkDelete, Integer processesBulkDelete) {
		super("SMC Database Maintenance Thread");
		// A daemon thread, so this endless loop does not keep the JVM running.
		setDaemon(true);
		this.recordMax = value(recordMax, 100000);
		this.processesMax = value(processesMax, 500000);
		this.recordBulkDelete = value(recordBulkDelete, 1000);
		this.processesBulkDelete = value(processesBulkDelete, 100);
	}

	private static int value(Integer i, int dflt) {
		return (i == null) ? dflt : i.intValue();
	}

	public static synchronized DatabaseMaintenanceThread getInstance(Integer recordMax, Integer processesMax, Integer recordBulkDelete, Integer processesBulkDelete) {
		// Only the first call's arguments count; later calls get the same instance whatever they
		// pass.
		if (instance == null) instance = new DatabaseMaintenanceThread(recordMax, processesMax, recordBulkDelete, processesBulkDelete);
		return instance;
	}

	public void run() {
		while (true) {
			try {
				trim();
			} catch (SQLException e) {
				// A failed pass is only logged; the loop carries on and tries again after the next
				// interval.
				log.warn("Event table maintenance failed", e);
			}
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt is the only way this loop ends.
				return;
			}
		}
	}

	/** Deletes the oldest events, then the oldest events' processes, while their tables are over the limits. */
	public void trim() throws SQLException {
		SQLRunner runner = new SQLRunner();
		String oldestEvents = "SELECT EventRecord_ID FROM EventRecords ORDER BY EventRecord_ID LIMIT ";
		while (runner.queryInt("SELECT COUNT(*) FROM EventRecords") > recordMax) {
			log.info("EventRecords over " + recordMax + " rows, deleting the oldest " + recordBulkDelete);
			// Both statements run in one transaction and pick the same oldest ids, so the
			// processes go first and none keeps the id of a deleted event.
			runner.execTransacUpdate(new String[] {
				"DELETE FROM EventRecordProcesses WHERE EventRecord_ID IN (" + oldestEvents + recordBulkDelete + ")",
				"DELETE FROM EventRecords WHERE EventRecord_ID IN (" + oldestEvents + recordBulkDelete + ")" });
		}
		// Runs after the event loop, which has already removed the processes of the deleted
		// events.
		while (runner.queryInt("SELECT COUNT(*) FROM EventRecordProcesses") > processesMax) {
			log.info("EventRecordProcesses over " + processesMax + " rows, deleting the processes of the oldest " + processesBulkDelete + " events");
			// Deletes by event, so one pass can remove many more rows than processesBulkDelete:
			// 100 events with 20 processes each remove 2000 rows.
			runner.execTransacUpdate("DELETE FROM EventRecordProcesses WHERE EventRecord_ID IN (SELECT DISTINCT EventRecord_ID FROM EventRecordProcesses ORDER BY EventRecord_ID LIMIT " + processesBulkDelete + ")");
		}
	}
}
