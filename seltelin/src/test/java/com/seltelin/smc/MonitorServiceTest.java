/*
 * Tests the Central Monitor's RMI service through the stub held by MonitorFixture. Each test calls
 * the service and then checks the effect where it lands: the database through
 * ManagedSystemsManager or TestDatabase, the alerts.properties file, the monitor's cache, or the
 * commands recorded by MonitorFixture.agent. Systems come from MonitorFixture.addSystem, each with
 * its own GUID and address.
 */
package com.seltelin.smc;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;

import com.seltelin.amt.AmtFirmware;
import com.seltelin.db.TestDatabase;
import com.seltelin.db.framework.DatabaseConfiguration;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.ipmi.Bmc;

/** The Central Monitor's RMI service, as the web console reaches it. */
public class MonitorServiceTest {
	/**
	 * The same GUID that MonitorFixture gave the agent at AGENT_IP, so commands for this system
	 * reach that agent.
	 */
	static final String GUID = "0004000000FF00000000020000AA0065";

	@BeforeClass
	public static void startMonitor() throws Exception {
		MonitorFixture.start();
	}

	@Test
	public void startsItsServices() throws Exception {
		SmcServiceInterface svc = MonitorFixture.service;
		assertTrue(svc.petThreadAlive());
		DatabaseConfiguration db = svc.getDatabaseConnectionData();
		// The configuration arrives over RMI and must name the same URL as this JVM's singleton.
		assertEquals(DatabaseConfiguration.getInstance().getUrl(), db.getUrl());
		// The fixture deleted this file before starting the monitor, so its presence shows the
		// monitor created the database.
		assertTrue(new File("syamdb.mv.db").exists());
	}

	@Test
	public void alertMatrixIsSavedInAlertsProperties() throws Exception {
		MonitorFixture.alerts("email1=ops@localhost\nsnmp.hosts=127.0.0.1;127.0.0.2\ncategory.7=true,false,true,false,false\n");
		// Reading alerts.properties afresh shows that setAlertMatrix saved the matrix to the
		// working directory; a key the text omits, such as pager2, reads back as "".
		SmcAlertMatrix saved = new SmcAlertMatrix("alerts.properties");
		assertEquals("ops@localhost", saved.getEmail1Address());
		assertEquals("127.0.0.1;127.0.0.2", MonitorFixture.service.getAlertMatrix().getSnmpHosts());
		assertTrue(saved.getAbsentEvents().isShortMail1());
		assertEquals("", saved.getPager2());
	}

	@Test
	public void operationsOnAnUnknownSystemAreRefused() throws Exception {
		try {
			MonitorFixture.service.shutdownManagedSystem("FFFF000000FF00000000020000AA00FF");
			fail();
		} catch (ManagedSystemNotFoundException expected) {
		}
	}

	@Test
	public void shutdownAndRestartReachTheAgentAndAreLogged() throws Exception {
		MonitorFixture.addSystem(GUID, MonitorFixture.AGENT_IP, "web1");
		MonitorFixture.service.shutdownManagedSystem(GUID);
		MonitorFixture.service.restartManagedSystem(GUID);
		MonitorFixture.service.makeAmtIpmiEvent(GUID, 13);
		assertTrue(MonitorFixture.agent.seen().toString(), MonitorFixture.agent.seen().contains("shutdown timeout=0 from 127.0.0.1"));
		assertTrue(MonitorFixture.agent.seen().toString(), MonitorFixture.agent.seen().contains("restart timeout=0 from 127.0.0.1"));
		// The shutdown, the restart and the AMT/IPMI event each add one category 8 row, which
		// makes three.
		assertEquals(3, TestDatabase.count("SELECT COUNT(*) FROM EventRecords E WHERE E.ManagedSystem_ID = '" + GUID + "' AND E.EventCategory = 8"));
	}

	@Test
	public void wakeStoresTheWakeOnLanDataAndSendsTheMagicPacket() throws Exception {
		String guid = "0004000000FF00000000020000AA0007";
		MonitorFixture.addSystem(guid, "127.0.0.7", "web7");
		// The socket at port 9 on the system's address stands where the network card would be.
		DatagramSocket nic = new DatagramSocket(new InetSocketAddress("127.0.0.7", 9));
		nic.setSoTimeout(5000);
		try {
			MonitorFixture.service.wakeManagedSystem(guid, "255.255.255.255", "127.0.0.7", "0200000AA007");
			DatagramPacket p = new DatagramPacket(new byte[200], 200);
			nic.receive(p);
			// A magic packet is 6 bytes of 0xFF followed by 16 copies of the 6-byte MAC address, 6
			// + 96 = 102 bytes; bytes 6 to 11 hold the first copy, so byte 11 is its last byte,
			// 0x07.
			assertEquals(102, p.getLength());
			assertEquals((byte) 0xFF, p.getData()[0]);
			assertEquals((byte) 0x07, p.getData()[11]);
		} finally {
			nic.close();
		}
		ManagedSystem stored = ManagedSystemsManager.getInstance().getManagedSystem(guid);
		assertEquals("0200000AA007", stored.getWOLMacAddress());
		// The first argument of wakeManagedSystem is stored as the subnet mask.
		assertEquals("255.255.255.255", stored.getSubnetMask());
	}

	@Test
	public void bmcAndAmtDataArePersisted() throws Exception {
		String guid = "0004000000FF00000000020000AA0008";
		MonitorFixture.addSystem(guid, "127.0.0.8", "web8");
		MonitorFixture.service.setBmc(guid, new Bmc(0, 0, 0, 0, 0, 0, 0, 0, "operator", "pw2", "127.0.0.18"));
		MonitorFixture.service.setAmtFirmware(guid, new AmtFirmware(false, 1, 2, "4.0.3", new String[] { "Flash" }, new String[] { "4.0.3" }, true));
		// Reading back through ManagedSystemsManager rather than the monitor's cache shows both
		// values reached the database.
		ManagedSystem stored = ManagedSystemsManager.getInstance().getManagedSystem(guid);
		assertEquals("127.0.0.18", stored.getBmc().getBMCIPAddress());
		assertEquals("operator", stored.getBmc().getUserName());
		assertEquals("Flash", stored.getAmtFirmware().getModuleDescriptions()[0]);
	}

	@Test
	public void removeMovesTheSystemToUnwelcome() throws Exception {
		String single = "0004000000FF00000000020000AA0010";
		MonitorFixture.addSystem(single, "127.0.0.10", "web10");
		MonitorFixture.service.removeManagedSystem(single);
		assertTrue(ManagedSystemsManager.getInstance().IsUnwelcomeSystem(single));
		// Removal both marks the GUID unwelcome in the database and drops the system from the
		// monitor's cache.
		assertNull(MonitorFixture.monitor.getManagedSystem(single));
	}

	@Test
	public void maintenanceTrimsTheOldestEvents() throws Exception {
		// SYSTEM_RANGE yields the rows 1 to 100500, which puts the table 500 rows over the 100000
		// that the assertion below allows.
		new SQLRunner().execTransacUpdate("INSERT INTO EventRecords(EventTS, AgentTS, EventDescription, EventCategory, EventType, EventLevel, ResourceType, ResourceInstance, ResourceHealth, CurrentValue, ThresholdValue) SELECT X, 0, 'bulk', 2, 0, 0, 0, 0, 0, 0, 0 FROM SYSTEM_RANGE(1, 100500)");
		String newest = TestDatabase.query("SELECT MAX(EventRecord_ID) FROM EventRecords");
		MonitorFixture.monitor.dbmt.trim();
		int left = TestDatabase.count("SELECT COUNT(*) FROM EventRecords");
		// The trim must leave between 98000 and 100000 rows and keep the newest record, so the
		// oldest rows are the ones removed.
		assertTrue(left <= 100000 && left > 98000);
		assertEquals(newest, TestDatabase.query("SELECT MAX(EventRecord_ID) FROM EventRecords"));
		// The bulk rows are deleted so they do not enter the counts of later tests on the shared
		// database.
		new SQLRunner().execTransacUpdate("DELETE FROM EventRecords WHERE EventDescription = 'bulk'");
	}
}
