package com.seltelin.agent;

import static org.junit.Assert.*;

import com.seltelin.appusage.GetAppUsageJob;
import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.smcp.SMCPEvent;
import com.seltelin.smcp.SMCPHealth;
import com.seltelin.smcp.SMCPKeys;
import com.seltelin.smcp.SMCPLocalAlertData;
import com.seltelin.test.ChildJvm;
import com.seltelin.test.SMCPTest;
import com.seltelin.wineventlog.WindowsEventLogBO;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.agent.StandInAgent;

/** The agent operations of com.seltelin.agent against the stand-in agent on a loopback address. */
public class AgentProtocolTest {
	static final String IP = "127.0.0.44";
	/**
	 * Shared by all tests, so a change one test makes stays visible to the tests that run after
	 * it.
	 */
	static StandInAgent agent;

	@BeforeClass
	public static void startAgent() throws Exception {
		Properties p = StandInAgent.profile();
		// Adds 35 event entries (k = 6 to 40) to the profile; windowsEventLogPages expects 36
		// entries from log 9 and uses a cap of 31 to cut that list.
		for (int k = 6; k <= 40; k++)
			p.setProperty("evt." + k, "9;" + (7000 + k) + ";0;4;Service Control Manager;12/10/2026 10:00:00;Service event " + k);
		agent = new StandInAgent(IP, p).start();
	}

	@AfterClass
	public static void stopAgent() {
		agent.close();
	}

	@Test
	public void healthAndGuid() throws Exception {
		Health h = new Health(IP);
		assertEquals((byte) 0xFF, h.getGUID()[5]);
		assertEquals(4, h.getGUID()[1]);
		assertEquals("STANDIN-SRV1", h.getSystemName());
		assertEquals(6, h.getStorageHealth());
	}

	@Test
	public void pushedDatagramsParse() throws Exception {
		DatagramSocket monitor = new DatagramSocket(new InetSocketAddress("127.0.0.45", StandInAgent.MONITOR_PORT));
		monitor.setSoTimeout(5000);
		try {
			agent.push("127.0.0.45", "health");
			SMCPHealth health = new SMCPHealth(receive(monitor));
			// The same GUID string is used again in appUsageJobStoresTheAgentsRecords, where it
			// keys the managed system in the database.
			assertEquals("0004000000FF00000000020000AA0005", health.getGuid());
			assertEquals(IP, health.getIP());
			assertEquals(0xFF, health.m_vendorId);
			assertTrue(health.isAppliance());
			assertEquals("STANDIN-SRV1", health.getSystemName());
			assertFalse(health.isShutdown());

			agent.push("127.0.0.45", "event");
			SMCPEvent event = new SMCPEvent(receive(monitor));
			assertEquals("CPU temperature high", event.getEvDescr());
			assertEquals(85, event.getEvCurrentValue());
			assertTrue(event.isEvDoSmc());

			agent.push("127.0.0.45", "keys");
			SMCPKeys keys = new SMCPKeys(receive(monitor));
			assertEquals("Windows Server 2008 R2", keys.getKeyOs());
			assertEquals(0x40000, keys.getKeyAgentVersion());
			assertNull(keys.getKeyBmc());

			agent.push("127.0.0.45", "alert");
			SMCPLocalAlertData alert = new SMCPLocalAlertData(receive(monitor));
			assertEquals("Disk C: almost full", alert.getMessage());
			assertEquals(9, alert.getStatus());
		} finally {
			monitor.close();
		}
	}

	@Test
	public void enrolmentRecordsTheCentralManager() throws Exception {
		AddToSMC smc = new AddToSMC();
		smc.addAgent(IP, "Lab 2", "Build server");
		assertEquals("Windows Server 2008 R2", smc.getOS());
		assertEquals("Lab 2", smc.getLocation());
		assertEquals("Build server", smc.getFunction());
		assertEquals(0x40000, smc.getAgentVersion());
		assertEquals("127.0.0.1", agent.getCentralManager());
		smc.deleteAgent(IP);
		assertNull(agent.getCentralManager());
	}

	@Test
	public void softwareInventory() throws Exception {
		SoftwareInfo old = new SoftwareInfo(IP);
		assertEquals(3, old.getProcesses().size());
		assertEquals("spoolsv.exe", ((ProcessInfo) old.getProcesses().get(1)).getProcessName());
		ServiceInfo svc = (ServiceInfo) old.getServices().get(1);
		assertEquals("spooler", svc.getName());
		assertEquals("running", svc.getState());
		assertEquals(2, old.getInstalledApps().size());
		// name, vendor, version, from the single reply and from the pages of applications
		for (SoftwareInfo apps : new SoftwareInfo[] { old, new SoftwareInfo(IP, (byte) 0x7D, 47) }) {
			InstalledApplicationInfo app = (InstalledApplicationInfo) apps.getInstalledApps().get(0);
			assertEquals("Standin Office|Standin Corp|1.0", app.getDescription() + "|" + app.getVendor() + "|" + app.getVersion());
		}

		// The services variant returns descriptions, which the assertion reads from the second
		// entry.
		SoftwareInfo services = new SoftwareInfo(IP, (byte) 0x7E, 47);
		assertEquals("Print spooler", ((ServiceInfo) services.getServices().get(1)).getDescription());
	}

	@Test
	public void systemEventLogRangeAndClear() throws Exception {
		assertEquals(3, new SystemEventLogInfo(IP).getNumEntries());
		// The reply holds one record, id 2, and flags that more records remain.
		SystemEventLogEntries range = new SystemEventLogEntries(IP, 2, 3, (short) 1);
		assertEquals(1, range.getNumRecords());
		assertTrue(range.hasMoreRecords());
		SystemEventLogEntry fan = (SystemEventLogEntry) range.getSystemEventLogEntries().get(0);
		assertEquals(2, fan.getRecordId());
		assertEquals("Fan 1", fan.getSensorDescription());
		// The clear is sent by the constructor alone; a new SystemEventLogInfo then shows zero
		// entries and an erase timestamp above zero.
		new ClearSystemEventLog(IP);
		SystemEventLogInfo cleared = new SystemEventLogInfo(IP);
		assertEquals(0, cleared.getNumEntries());
		assertTrue(cleared.getTimestampLastErase() > 0);
	}

	@Test
	public void systemInventoryAndAssetSet() throws Exception {
		SystemInfo si = new SystemInfo(IP);
		assertEquals("STANDIN-SRV1", si.getMachineName());
		assertEquals("V4.40.0012", si.getSMAVersion());
		assertEquals(2, si.getMemoryModules().size());
		assertEquals(1, si.getSlots().size());
		assertEquals("USB port 2", si.getUSBPorts().get(1).getDescription());
		// setOwner changes only the local object; the agent sees it after processSetRequest, and a
		// fresh read shows the new owner while the asset number stays A-1001.
		si.setOwner("Facilities");
		si.processSetRequest();
		SystemInfo again = new SystemInfo(IP);
		assertEquals("Facilities", again.getOwner());
		assertEquals("A-1001", again.getAssetNumber());
	}

	@Test
	public void resourceCollectionThresholdsSetBack() throws Exception {
		ResourceCollection rc = new ResourceCollection(IP);
		assertEquals(9, rc.getResourceClassDefaults().size());
		Sensor temp = (Sensor) instances(rc, ResourceCollection.RESOURCE_TYPE_SENSOR_TEMPERATURE).get(0);
		assertEquals(Integer.valueOf(80), temp.getHighCR());
		assertEquals("CPU temperature", temp.getDescription());
		assertTrue(instances(rc, ResourceCollection.RESOURCE_TYPE_SENSOR_VOLTAGE).get(0) instanceof VoltageSensor);
		assertEquals("C:", ((LogicalDisk) instances(rc, ResourceCollection.RESOURCE_TYPE_LOGICAL_DISK).get(0)).getDeviceId());

		ResourceCollection sensors = new ResourceCollection(IP, ResourceCollection.RESOURCE_TYPE_SENSOR_TEMPERATURE);
		Sensor s = (Sensor) instances(sensors, ResourceCollection.RESOURCE_TYPE_SENSOR_TEMPERATURE).get(0);
		s.addThreshold(4, 75);
		s.setSamplePeriod((short) 120);
		// The new threshold and the sample period reach the agent only here; rereading with a
		// fresh collection proves they were stored there and were not merely kept in the edited
		// object.
		sensors.processSetRequest();
		s = (Sensor) instances(new ResourceCollection(IP, 1), 1).get(0);
		assertEquals(Integer.valueOf(75), s.getHighCR());
		assertEquals(120, s.getSamplePeriod());
		new RestoreSensorThresholds(IP);
		s = (Sensor) instances(new ResourceCollection(IP, 1), 1).get(0);
		assertEquals(Integer.valueOf(80), s.getHighCR());
	}

	/**
	 * Returns the instances of the first resource class of the given type, or fails the test with
	 * AssertionError when the collection has no class of that type.
	 */
	private static List<?> instances(ResourceCollection rc, int type) {
		for (Object o : rc.getResourceClassDefaults())
			if (((ResourceClassDefault) o).getType() == type)
				return ((ResourceClassDefault) o).getResourceInstances();
		throw new AssertionError("no resource type " + type);
	}

	@Test
	public void raidConfiguration() throws Exception {
		RaidController ctl = (RaidController) instances(new ResourceCollection(IP, ResourceCollection.RESOURCE_TYPE_RAID_CONTROLLER),
				ResourceCollection.RESOURCE_TYPE_RAID_CONTROLLER).get(0);
		assertEquals("Standin RAID 5i", ctl.getModel());
		assertEquals(1, ctl.getLogicalDrives().size());
		// The physical disks and arrays are only asserted after this call, which asks the agent
		// for the controller's configuration.
		ctl.getConfigurationDetails(IP);
		assertEquals(2, ctl.getPhysicalDisks().size());
		assertEquals(1, ctl.getPhysicalArrays().size());
	}

	@Test
	public void customAlertsGetSetDelete() throws Exception {
		assertEquals("Spooler down", ((CustomAlert) new CustomAlertInfo(IP).getAlerts().get(0)).getAlertName());
		// Sends a set for a second alert, with count 2 and index 1; rereading shows it at position
		// 1, after "Spooler down".
		CustomAlertInfo added = new CustomAlertInfo(1, IP);
		added.setCount(2);
		added.setIndex(1);
		added.setAlertName("Backup failed");
		added.setAlertType(4);
		added.setIpAddress(IP);
		added.processSetRequest();
		assertEquals("Backup failed", ((CustomAlert) new CustomAlertInfo(IP).getAlerts().get(1)).getAlertName());

		CustomAlertInfo gone = new CustomAlertInfo(0, IP);
		// A set with alert type -99 built on entry 0 removes the first alert, so only "Backup
		// failed" is left.
		gone.setAlertType(-99);
		gone.setIpAddress(IP);
		gone.processSetRequest();
		ArrayList<?> left = new CustomAlertInfo(IP).getAlerts();
		assertEquals(1, left.size());
		assertEquals("Backup failed", ((CustomAlert) left.get(0)).getAlertName());
	}

	@Test
	public void appUsageJobStoresTheAgentsRecords() throws Exception {
		TestDatabase.fresh();
		String guid = "0004000000FF00000000020000AA0005";
		ManagedSystemsManager.getInstance().addManagedSytem(TestDatabase.system(guid, "STANDIN-SRV1", IP));
		new GetAppUsageJob(ManagedSystemsManager.getInstance().getManagedSystem(guid)).execute();
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM ApplicationUsage"));
		assertEquals("notepad.exe|42", TestDatabase.query("SELECT ApplicationName || '|' || MinutesRun FROM ApplicationUsage"));
	}

	@Test
	public void serviceControl() throws Exception {
		ServiceInfo vnc = new ServiceInfo("winvnc", true);
		vnc.start(IP);
		vnc.getInfo(IP);
		assertEquals("running", vnc.getState());
		vnc.stop(IP);
		vnc.getInfo(IP);
		assertEquals("stopped", vnc.getState());
		try {
			// An unknown service name must raise AgentNoSuchInstanceException; reaching fail()
			// means no exception was thrown.
			new ServiceInfo("nosuch", false).getInfo(IP);
			fail();
		} catch (AgentNoSuchInstanceException expected) {
		}
	}

	@Test
	public void windowsEventLogPages() throws Exception {
		// The same application log read with a second argument of 2 instead of 7 narrows the
		// result to the one warning.
		assertEquals(3, new WindowsEventLogInfo(IP, (byte) 8, 7, 100).getAppEvents().size());
		List<WindowsEventLogBO> warnings = new WindowsEventLogInfo(IP, (byte) 8, 2, 100).getAppEvents();
		assertEquals(1, warnings.size());
		assertEquals("Low disk space on C:", warnings.get(0).getEventDescription());
		assertEquals(36, new WindowsEventLogInfo(IP, (byte) 9, 0, 100).getSysEvents().size());
		// Both calls read log 9; a last argument of 31 cuts the 36 entries down to 31, so it caps
		// the number of entries returned.
		assertEquals(31, new WindowsEventLogInfo(IP, (byte) 9, 0, 31).getSysEvents().size());
		ArrayList<WindowsEventLogBO> sec = new WindowsEventLogInfo(IP, (byte) 10, 8, 100).getSecEvents();
		assertEquals("Success Audit", sec.get(0).getStrEventType());
	}

	@Test
	public void biosGetAndSet() throws Exception {
		BIOSManagementInfo bios = new BIOSManagementInfo(IP);
		assertEquals("CD-ROM", bios.getBootDev2());
		bios.setBootDev2("USB");
		bios.processSetRequest();
		assertEquals("USB", new BIOSManagementInfo(IP).getBootDev2());
	}

	@Test
	public void powerManagementGetAndSet() throws Exception {
		PowerManagementInfo pm = new PowerManagementInfo(IP);
		assertEquals("Balanced", pm.getPowerSchemeName());
		assertEquals(1200, pm.getDiskTimeoutAC());
		pm.setDiskTimeoutAC(900);
		pm.processSetRequest();
		assertEquals(900, new PowerManagementInfo(IP).getDiskTimeoutAC());
	}

	@Test(timeout = 45000)
	public void silentAgentTimesOut() throws Exception {
		DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.46", 3894));
		try {
			new Health("127.0.0.46");
			fail();
		} catch (SocketTimeoutException expected) {
		} finally {
			silent.close();
		}
	}

	@Test
	public void replyWithAnotherPacketIdIsIgnored() throws Exception {
		final DatagramSocket liar = new DatagramSocket(new InetSocketAddress("127.0.0.47", 3894));
		Thread t = new Thread() {
			public void run() {
				try {
					DatagramPacket req = receive(liar);
					// 8 + 16 + 8 + 5 = 37 bytes: the request's 8-byte header is copied, byte 2 is
					// set to the 29 bytes that follow it, and byte 4, which the test name treats
					// as the packet id, is changed.
					byte[] r = new byte[8 + 16 + 8 + 5];
					System.arraycopy(req.getData(), 0, r, 0, 8);
					r[1] |= 0x80;
					r[2] = (byte) (r.length - 8);
					r[4]++;
					// 0xFF here would show up in the GUID if the reply were accepted; the
					// assertions expect a zero GUID byte and an empty name, so Health must have
					// dropped this reply.
					r[8 + 5] = (byte) 0xFF;
					liar.send(new DatagramPacket(r, r.length, req.getSocketAddress()));
				} catch (Exception e) {
				}
			}
		};
		// The thread answers one request only and ends quietly if the socket is closed before
		// anything arrives.
		t.start();
		try {
			Health h = new Health("127.0.0.47");
			assertEquals(0, h.getGUID()[5]);
			assertEquals("", h.getSystemName());
		} finally {
			liar.close();
		}
	}

	@Test
	public void smcpTestToolRuns() throws Exception {
		String health = ChildJvm.run(null, null, SMCPTest.class.getName(), IP, "100");
		assertTrue(health, health.contains("Agent Type: Appliance") && health.contains("Vendor ID: 255"));
	}

	/**
	 * Sets the timeout again on every call, so any socket passed in waits at most 5 s, and a
	 * datagram longer than 2048 bytes is truncated.
	 */
	static DatagramPacket receive(DatagramSocket s) throws Exception {
		s.setSoTimeout(5000);
		DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
		s.receive(p);
		return p;
	}
}
