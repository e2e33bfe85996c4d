package com.seltelin.db.managedsystems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltelin.amt.AmtFirmware;
import com.seltelin.dash.DashConnectionInfo;
import com.seltelin.db.TestDatabase;
import com.seltelin.ipmi.Bmc;
import com.seltelin.smc.ManagedSystem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class ManagedSystemsManagerTest {

	static final String GUID1 = "0102FF0000FF00000000001122334455";
	static final String GUID2 = "0102FF0000FF0000000000AABBCCDDEE";

	private ManagedSystemsManager msm = ManagedSystemsManager.getInstance();

	@Before
	public void freshDatabase() throws Exception {
		TestDatabase.fresh();
	}

	@Test
	public void addReadUpdateAndRemove() throws Exception {
		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));

		ManagedSystem read = msm.getManagedSystem(GUID1);
		assertEquals(GUID1, read.getGuid());
		assertEquals(GUID1, read.getManagedSystem_ID());
		assertEquals("alpha", read.getSystemName());
		assertEquals("255.255.255.0", read.getSubnetMask());
		assertEquals(1, read.getSystemType());
		assertNull(read.getBmc());
		assertEquals(Collections.singleton(GUID1), msm.getAllSystemsHashMap().keySet());

		read.setSystemStatus(2);
		read.setStorageStatus(3);
		read.setIpAddress("127.0.0.3");
		msm.updateHealth(read);
		read = msm.getManagedSystem(GUID1);
		assertEquals(2, read.getSystemStatus());
		assertEquals(3, read.getStorageStatus());
		assertEquals(GUID1, msm.getGuidByIp("127.0.0.3"));
		assertEquals(GUID1, msm.getGuid("127.0.0.3"));

		read.setLocation("Rack 2");
		read.setSupportsDash(true);
		read.setAgentKeys(3);
		read.setSubnetMask("255.255.0.0");
		msm.updateManagedSystem(read);
		read = msm.getManagedSystem(GUID1);
		assertEquals("Rack 2", read.getLocation());
		assertTrue(read.getSupportsDash());
		assertEquals(3, read.getAgentKeys());
		assertEquals("255.255.0.0", read.getSubnetMask());

		read.setSystemStatus(15);
		msm.markManagedSystemUnreachable(read);
		assertEquals(15, msm.getManagedSystem(GUID1).getSystemStatus());

		msm.removeManagedSystem(GUID1);
		assertTrue(msm.getAllSystemsHashMap().isEmpty());
		assertTrue(msm.getAllGuids().isEmpty());
		assertNull(msm.getGuidByIp("127.0.0.3"));

		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));
		assertEquals(Collections.singletonList(GUID1), msm.getAllGuids());
	}

	@Test
	public void bmcAndAmtAreStoredWithTheSystem() throws Exception {
		ManagedSystem ms = TestDatabase.system(GUID1, "alpha", "127.0.0.2");
		msm.addManagedSytem(ms);
		ms.setBmc(new Bmc(343, 2, 3, 4, 5, 6, 2, 0, "admin", "secret", "127.0.0.9"));
		msm.updateBMC(ms);
		AmtFirmware amt = new AmtFirmware(false, 7, 2, "BIOS 1", new String[] {"Flash", "Netstack"}, new String[] {"3.2", "3.3"}, true);
		amt.setUserName("amt");
		ms.setAmtFirmware(amt);
		msm.updateAMT(ms);
		msm.updateAMT(ms);

		ManagedSystem read = msm.getManagedSystem(GUID1);
		assertEquals(343, read.getBmc().getManufacturersId());
		assertEquals("127.0.0.9", read.getBmc().getBMCIPAddress());
		assertEquals("amt", read.getAmtFirmware().getUserName());
		assertEquals(2, read.getAmtFirmware().getProvisioningState());
		assertEquals(Arrays.asList("Flash", "Netstack"), Arrays.asList(read.getAmtFirmware().getModuleDescriptions()));
		assertEquals("3.3", read.getAmtFirmware().getModuleVersions()[1]);
	}

	@Test
	public void duplicateNamesAreNumbered() throws Exception {
		assertEquals("host", msm.getExistingName("host"));
		msm.addManagedSytem(TestDatabase.system(GUID1, "host", "127.0.0.2"));
		assertEquals("host(1)", msm.getExistingName("host"));
		msm.addManagedSytem(TestDatabase.system(GUID2, msm.getExistingName("host"), "127.0.0.3"));
		assertEquals("host(2)", msm.getExistingName("host"));
		assertEquals(2, msm.nameInstances("host"));
		assertEquals(0, msm.nameInstances("hos"));

		msm.removeManagedSystem(GUID1);
		assertEquals(1, msm.nameInstances("host"));
		msm.updateSystemName(GUID2, "host");
		assertEquals("host", msm.getSystemName(GUID2));
	}

	@Test
	public void unwelcomeAndPendingLists() throws Exception {
		msm.AddToUnwelcomeSystems(GUID1);
		msm.AddToUnwelcomeSystems(GUID1);
		assertTrue(msm.IsUnwelcomeSystem(GUID1));
		msm.RemoveFromUnwelcomeSystems(GUID1);
		assertFalse(msm.IsUnwelcomeSystem(GUID1));

		TestDatabase.execute("INSERT INTO PendingSystems(Guid) VALUES('" + GUID1 + "'), ('" + GUID2 + "')");
		assertEquals(2, msm.countPendingSystems());
		assertTrue(msm.IsPendingSystem(GUID2));
		msm.RemoveFromPendingSystems(GUID2);
		assertFalse(msm.IsPendingSystem(GUID2));
		msm.MovePendingToUnwelcome();
		assertEquals(0, msm.countPendingSystems());
		assertTrue(msm.IsUnwelcomeSystem(GUID1));

		msm.addManagedSytem(TestDatabase.system(GUID2, "beta", "127.0.0.3"));
		msm.MoveActiveToUnwelcome();
		msm.DeactiveAllManagedSystems();
		assertTrue(msm.IsUnwelcomeSystem(GUID2));
		assertTrue(msm.getAllSystemsHashMap().isEmpty());
	}

	@Test
	public void changedGuidReplacesTheSystemWithTheSameMacOrName() throws Exception {
		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));
		msm.updateManagedSystemLastUpdateTS(GUID1);
		assertEquals(ManagedSystemsManager.SAME_OR_NEW, msm.checkMacUpdateGuid(GUID1, "001122334455"));
		assertEquals(ManagedSystemsManager.SAME_OR_NEW, msm.checkMacUpdateGuid(GUID2, "AABBCCDDEEFF"));

		String reimaged = "0102FF0000FF00000000991122334455";
		assertEquals(GUID1, msm.checkMacUpdateGuid(reimaged, "001122334455"));
		assertNull(msm.getManagedSystem(GUID1));
		assertEquals("alpha", msm.getManagedSystem(reimaged).getSystemName());

		assertEquals(ManagedSystemsManager.SAME_OR_NEW, msm.checkMacGuidMachineName(GUID2, "00AABBCCDDEE", "beta"));
		assertEquals(reimaged, msm.checkMacGuidMachineName(GUID2, "00AABBCCDDEE", "alpha"));
		assertEquals(Collections.singletonList(GUID2), msm.getAllGuids());
	}

	@Test
	public void selectionsAcceptedFlagAndDashHandle() throws Exception {
		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));
		ManagedSystem other = TestDatabase.system(GUID2, "beta", "127.0.0.3");
		other.setLocation("Office");
		msm.addManagedSytem(other);
		assertEquals(Arrays.asList("Lab", "Office"), msm.getAllLocations());
		assertEquals(Collections.singletonList("Web"), msm.getAllFunctions());
		assertEquals(Collections.singletonList(GUID2), msm.getAllGuidsByLocation("Office"));
		assertEquals(2, msm.getAllGuidsByFunction("Web").size());
		assertEquals(2, msm.getAllGuidsByDate("2999-01-01").size());
		assertTrue(msm.getAllGuidsByDate("2000-01-01").isEmpty());

		assertFalse(msm.systemAccepted(GUID1));
		msm.markAsAccepted(GUID1);
		msm.markAsAccepted(GUID2);
		msm.markAsUnaccepted(GUID2);
		assertTrue(msm.systemAccepted(GUID1));
		assertFalse(msm.systemAccepted(GUID2));
		msm.markAllAsUnaccepted();
		assertFalse(msm.systemAccepted(GUID1));

		assertEquals(-1, msm.getDashConnectionHandle(GUID1));
		msm.setDashConnectionHandle(GUID1, 7);
		assertEquals(7, msm.getDashConnectionHandle(GUID1));
		assertNull(msm.GetDashInfo(GUID1));
		msm.SetDashInfo(GUID1, new DashConnectionInfo("127.0.0.5", "admin", "pw", "623", "h", 9));
		DashConnectionInfo info = msm.GetDashInfo(GUID1);
		assertEquals("127.0.0.5", info.getIpaddress());
		assertEquals("623", info.getPort());
		assertEquals(9, info.getHandle().intValue());
		assertEquals(9, msm.getDashConnectionHandle(GUID1));
	}
}
