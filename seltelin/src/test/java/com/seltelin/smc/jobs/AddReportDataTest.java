/*
 * Tests the inventory job against a StandInAgent started on its own address, on a fresh database.
 * The system is registered under the GUID of the agent's default profile before AddReportData
 * runs. Each assertion then reads one inventory table for that GUID.
 */
package com.seltelin.smc.jobs;

import static org.junit.Assert.assertEquals;

import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;

import java.util.Properties;

import org.junit.Test;

import stubs.agent.StandInAgent;

/** AddReportData asks the stand-in agent for its inventory and stores it as report data. */
public class AddReportDataTest {

	static final String IP = "127.0.5.46";

	@Test
	public void inventoryOfTheAgentIsStored() throws Exception {
		TestDatabase.fresh();
		Properties profile = StandInAgent.profile();
		String guid = profile.getProperty("guid");
		ManagedSystemsManager.getInstance().addManagedSytem(TestDatabase.system(guid, "STANDIN-SRV1", IP));

		StandInAgent agent = new StandInAgent(IP, profile).start();
		try {
			// execute runs on the test thread, and the agent is closed only after it returns, so
			// the assertions below see the finished writes.
			new AddReportData(guid, IP).execute();
		} finally {
			agent.close();
		}
		String where = " WHERE ManagedSystem_ID = '" + guid + "'";
		// The expected values are those of StandInAgent's default profile.
		assertEquals("SR-100|Standin Corp|12|Xeon E5-2620|2048", TestDatabase.query("SELECT Model || '|' || Manufacturer || '|' || NumProcessors"
				+ " || '|' || ProcessorModel || '|' || PhysicalMemoryUse FROM ManagedSystems" + where));
		assertEquals("8192", TestDatabase.query("SELECT SUM(Size) FROM MemoryModules" + where));
		assertEquals("C:|147000|NTFS", TestDatabase.query("SELECT Name || '|' || FreeSpace || '|' || FileSystemType FROM LogicalDisks" + where));
		assertEquals("Standin SD-250", TestDatabase.query("SELECT DeviceInfo FROM PhysicalDisks" + where));
		assertEquals("02-00-00-AA-00-05|127.0.0.5", TestDatabase.query("SELECT MACAddress || '|' || IPAddress FROM NetworkAdapters" + where));
		assertEquals("3", TestDatabase.query("SELECT COUNT(*) FROM HardwareSensors" + where));
		assertEquals("Standin RAID 5i", TestDatabase.query("SELECT Description FROM RaidControllers" + where));
		assertEquals("1", TestDatabase.query("SELECT COUNT(*) FROM Slots" + where));
	}
}
