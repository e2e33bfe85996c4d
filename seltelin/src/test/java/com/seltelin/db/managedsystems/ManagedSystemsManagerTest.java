/*
 * Exercises ManagedSystemsManager against a database that is dropped and recreated before every
 * test. The tests cover adding, reading, updating and removing a system, the numbering of
 * duplicate names, moves to the unwelcome list, replacing a system whose GUID changed by matching
 * its MAC or name, and the selections used by bulk remove. Systems come from TestDatabase.system,
 * so its defaults (type 1, location "Lab", function "Web", status 0) show up in the assertions.
 */
package com.seltelin.db.managedsystems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.TestDatabase;
import com.seltelin.smc.ManagedSystem;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class ManagedSystemsManagerTest {

	/**
	 * The last twelve hex digits of GUID1 are the MAC that
	 * changedGuidReplacesTheSystemWithTheSameMacOrName passes for it.
	 */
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
		// The managed system id read back is the GUID itself.
		assertEquals(GUID1, read.getManagedSystem_ID());
		assertEquals("alpha", read.getSystemName());
		// TestDatabase.system calls setSubnetMask() with no argument; the value stored for it
		// reads back as 255.255.255.0.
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
		// updateManagedSystem writes location, DASH support, agent keys and subnet mask; each is
		// checked after a fresh read.
		msm.updateManagedSystem(read);
		read = msm.getManagedSystem(GUID1);
		assertEquals("Rack 2", read.getLocation());
		assertTrue(read.getSupportsDash());
		assertEquals(3, read.getAgentKeys());
		assertEquals("255.255.0.0", read.getSubnetMask());

		read.setSystemStatus(15);
		// Marking the system unreachable keeps the status already set on the object, 15 here.
		msm.markManagedSystemUnreachable(read);
		assertEquals(15, msm.getManagedSystem(GUID1).getSystemStatus());

		// After removal the map and the GUID list are empty and the old IP no longer resolves;
		// adding the same GUID again then succeeds.
		msm.removeManagedSystem(GUID1);
		assertTrue(msm.getAllSystemsHashMap().isEmpty());
		assertTrue(msm.getAllGuids().isEmpty());
		assertNull(msm.getGuidByIp("127.0.0.3"));

		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));
		assertEquals(Collections.singletonList(GUID1), msm.getAllGuids());
	}

	@Test
	public void duplicateNamesAreNumbered() throws Exception {
		// A free name is returned unchanged; with one holder of "host" the next name is host(1),
		// with two it is host(2).
		assertEquals("host", msm.getExistingName("host"));
		msm.addManagedSytem(TestDatabase.system(GUID1, "host", "127.0.0.2"));
		assertEquals("host(1)", msm.getExistingName("host"));
		msm.addManagedSytem(TestDatabase.system(GUID2, msm.getExistingName("host"), "127.0.0.3"));
		assertEquals("host(2)", msm.getExistingName("host"));
		assertEquals(2, msm.nameInstances("host"));
		// "host" and "host(1)" count as 2 instances of "host", while the shorter "hos" counts 0.
		assertEquals(0, msm.nameInstances("hos"));

		msm.removeManagedSystem(GUID1);
		assertEquals(1, msm.nameInstances("host"));
		// With GUID1 removed, GUID2 can take the plain name "host" back.
		msm.updateSystemName(GUID2, "host");
		assertEquals("host", msm.getSystemName(GUID2));
	}

	/** The daily move of pending systems, and that of every active one when an evaluation licence expires. */
	@Test
	public void pendingAndActiveSystemsMoveToUnwelcome() throws Exception {
		// The pending row goes straight into the table, since no manager method adds pending
		// systems here.
		TestDatabase.execute("INSERT INTO PendingSystems(Guid) VALUES('" + GUID1 + "')");
		msm.MovePendingToUnwelcome();
		assertEquals(0, msm.countPendingSystems());
		assertTrue(msm.IsUnwelcomeSystem(GUID1));

		msm.addManagedSytem(TestDatabase.system(GUID2, "beta", "127.0.0.3"));
		// MoveActiveToUnwelcome and DeactiveAllManagedSystems are called in this order; after
		// both, GUID2 is unwelcome and no system is left in the map.
		msm.MoveActiveToUnwelcome();
		msm.DeactiveAllManagedSystems();
		assertTrue(msm.IsUnwelcomeSystem(GUID2));
		assertTrue(msm.getAllSystemsHashMap().isEmpty());
	}

	@Test
	public void changedGuidReplacesTheSystemWithTheSameMacOrName() throws Exception {
		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));
		msm.updateManagedSystemLastUpdateTS(GUID1);
		// The known GUID with its own MAC and an unknown GUID with an unknown MAC both give
		// SAME_OR_NEW.
		assertEquals(ManagedSystemsManager.SAME_OR_NEW, msm.checkMacUpdateGuid(GUID1, "001122334455"));
		assertEquals(ManagedSystemsManager.SAME_OR_NEW, msm.checkMacUpdateGuid(GUID2, "AABBCCDDEEFF"));

		String reimaged = "0102FF0000FF00000000991122334455";
		// A new GUID arriving with GUID1's MAC returns the GUID it replaces; the stored system
		// moves to the new GUID and keeps the name "alpha".
		assertEquals(GUID1, msm.checkMacUpdateGuid(reimaged, "001122334455"));
		assertNull(msm.getManagedSystem(GUID1));
		assertEquals("alpha", msm.getManagedSystem(reimaged).getSystemName());

		// GUID2 is not stored: with name "beta" nothing matches, but with name "alpha" the system
		// under the reimaged GUID is replaced and GUID2 becomes the only GUID.
		assertEquals(ManagedSystemsManager.SAME_OR_NEW, msm.checkMacGuidMachineName(GUID2, "00AABBCCDDEE", "beta"));
		assertEquals(reimaged, msm.checkMacGuidMachineName(GUID2, "00AABBCCDDEE", "alpha"));
		assertEquals(Collections.singletonList(GUID2), msm.getAllGuids());
	}

	/** What a bulk remove selects by: location, function, last update before a date. */
	@Test
	public void bulkRemoveSelections() throws Exception {
		msm.addManagedSytem(TestDatabase.system(GUID1, "alpha", "127.0.0.2"));
		ManagedSystem other = TestDatabase.system(GUID2, "beta", "127.0.0.3");
		other.setLocation("Office");
		msm.addManagedSytem(other);
		// Only beta was moved to "Office"; both keep function "Web", and both last-update times
		// fall between the two dates, so one date selects both systems and the other selects none.
		assertEquals(Collections.singletonList(GUID2), msm.getAllGuidsByLocation("Office"));
		assertEquals(2, msm.getAllGuidsByFunction("Web").size());
		assertEquals(2, msm.getAllGuidsByDate("2999-01-01").size());
		assertTrue(msm.getAllGuidsByDate("2000-01-01").isEmpty());
	}
}
