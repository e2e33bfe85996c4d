/*
 * Tests IpmiNodeManagerPolicy in two ways: the DAO's storage in a fresh database for each test,
 * and the round trip of capabilities and policies through a StandInAgent. The database test checks
 * id allocation, ordering, update in place, delete and clear. The agent test fills the power
 * capability up to its allowed count, sends a thermal policy to the agent, reads it back, stores
 * that copy and finally sends it again with the flag set to true.
 */
package com.seltelin.datacenter;

import static org.junit.Assert.*;

import com.seltelin.agent.IpmiNodeManagerCapabilitiesInfo;
import com.seltelin.agent.IpmiNodeManagerPolicyCollection;
import com.seltelin.agent.IpmiNodeManagerPolicyInfo;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.CurrentState;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.EnforceConfig;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.LimitDomain;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.PolicyType;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.SensorOperator;
import com.seltelin.db.TestDatabase;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.i18n.ModeResourceBundle;
import com.seltelin.smc.ManagedSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import stubs.agent.StandInAgent;

/** Node-manager power policies: their storage in IPMINODEMGRPOLICY and their way to and from the stand-in agent. */
public class IpmiNodeManagerPolicyTest {
	static final String IP = "127.0.0.171";
	static final String GUID = "0001000000FF00000000020000AA0005";

	private ManagedSystem ms;

	/**
	 * Each test starts with a fresh database holding only this system, so the policy ids begin at
	 * 1.
	 */
	@Before
	public void systemInFreshDatabase() throws Exception {
		TestDatabase.fresh();
		ms = TestDatabase.system(GUID, "STANDIN-SRV1", IP);
		ManagedSystemsManager.getInstance().addManagedSytem(ms);
	}

	/**
	 * Builds a power policy from 22:30 to 06:15 on weekdays with limit 350; the null is where the
	 * thermal policy below passes its trigger value 30, so power policies carry none, and fields()
	 * leaves that value out.
	 */
	private IpmiNodeManagerPolicy power(int id, String name) {
		return new IpmiNodeManagerPolicy(ms, id, name, EnforceConfig.Schedule, 22, 30, 6, 15,
				IpmiNodeManagerPolicy.WEEKDAYS_BITMASK_VALUE, CurrentState.Active, LimitDomain.System, PolicyType.Power,
				350, null, 3, SensorOperator.GreaterThanOrEqual, 75.5f);
	}

	/** Every field but the trigger value, which power policies do not use. */
	static String fields(IpmiNodeManagerPolicy p) {
		// Turning the list into a string lets one assertEquals report every field that differs.
		return Arrays.asList(p.getManagedSystem().getGuid(), p.getId(), p.getName(), p.getEnforceConfig(), p.getStartHour(),
				p.getStartMinute(), p.getEndHour(), p.getEndMinute(), p.getEnforceDays(), p.getCurrentState(),
				p.getLimitDomain(), p.getPolicyType(), p.getLimitValue(), p.getHardwareSensorId(), p.getSensorOperator(),
				p.getHardwareSensorValue()).toString();
	}

	/**
	 * Lists the stored ids in the order getAllPolicies returns them, which the test expects to be
	 * highest id first.
	 */
	private List<Integer> ids() {
		List<Integer> ids = new ArrayList<Integer>();
		for (IpmiNodeManagerPolicy p : IpmiNodeManagerPolicyDAO.getAllPolicies(ms))
			ids.add(p.getId());
		return ids;
	}

	@Test
	public void persistReadUpdateDeleteAndClear() throws Exception {
		assertEquals(1, IpmiNodeManagerPolicyDAO.getNextAvailablePolicyId(ms));
		// The apostrophe in the name makes the round trip cover a quote character in stored text.
		IpmiNodeManagerPolicy night = power(1, "Night's cap");
		IpmiNodeManagerPolicyDAO.persistPolicy(night);
		assertEquals(fields(night), fields(IpmiNodeManagerPolicyDAO.getPolicy(ms, 1)));
		assertEquals("22:30 - 06:15 (Weekdays)", night.getScheduleString(new ModeResourceBundle("com/syam/i18n/Resources", Locale.ENGLISH)));
		IpmiNodeManagerPolicyDAO.persistPolicy(power(2, "B"));
		IpmiNodeManagerPolicyDAO.persistPolicy(power(4, "A"));
		// With ids 1, 2 and 4 taken, the next free id is the lowest gap, 3, not 5.
		assertEquals(3, IpmiNodeManagerPolicyDAO.getNextAvailablePolicyId(ms));
		assertEquals(Arrays.asList(4, 2, 1), ids());

		night.setName("C");
		night.setLimitValue(400);
		// Persisting an existing id replaces the stored row, so the count stays at 3 and the
		// reread matches the new name and limit.
		IpmiNodeManagerPolicyDAO.persistPolicy(night);
		assertEquals(fields(night), fields(IpmiNodeManagerPolicyDAO.getPolicy(ms, 1)));
		assertEquals(3, ids().size());

		// A fresh object with id 2 is enough to delete the stored policy; afterwards 2 is the
		// lowest free id again.
		IpmiNodeManagerPolicyDAO.deletePolicy(power(2, "B"));
		assertNull(IpmiNodeManagerPolicyDAO.getPolicy(ms, 2));
		assertEquals(2, IpmiNodeManagerPolicyDAO.getNextAvailablePolicyId(ms));
		IpmiNodeManagerPolicyDAO.clearPersistedPolicies(ms);
		assertTrue(ids().isEmpty());
		assertEquals(1, IpmiNodeManagerPolicyDAO.getNextAvailablePolicyId(ms));
	}

	@Test(timeout = 60000)
	public void capabilitiesLimitPoliciesAndPoliciesTravelToAndFromTheAgent() throws Exception {
		Properties profile = StandInAgent.profile();
		StandInAgent agent = new StandInAgent(IP, profile).start();
		try {
			IpmiNodeManagerCapabilities caps = new IpmiNodeManagerCapabilities(
					new IpmiNodeManagerCapabilitiesInfo(IP, LimitDomain.System).getCapabilities());
			assertEquals(2, caps.NumCapabilities());
			assertFalse(caps.PolicyTypeSupported(PolicyType.Throttle));
			Capability power = caps.FindCapability(LimitDomain.System, PolicyType.Power);
			assertEquals(Arrays.asList(100, 600, 4), Arrays.asList(power.getMinValue(), power.getMaxValue(), power.getNumAllowed()));
			assertNotNull(new IpmiNodeManagerCapabilities(new IpmiNodeManagerCapabilitiesInfo(IP, LimitDomain.Cpu)
					.getCapabilities()).FindCapability(LimitDomain.Cpu, PolicyType.Power));

			int made = 0;
			// Adds policies at the next free id until the capability reports no room, so
			// availableForSystem must count this system's stored power policies against the 4
			// allowed.
			while (power.availableForSystem(GUID))
				IpmiNodeManagerPolicyDAO.persistPolicy(power(IpmiNodeManagerPolicyDAO.getNextAvailablePolicyId(ms), "P" + made++));
			assertEquals(4, made);
			Capability thermal = caps.FindCapability(LimitDomain.System, PolicyType.Thermal);
			// Thermal stays available after power is full, so each policy type is counted on its
			// own.
			assertTrue(thermal.availableForSystem(GUID));

			// a thermal policy made through the DAO, watching the stand-in's voltage sensor (instance 2)
			int id = IpmiNodeManagerPolicyDAO.getNextAvailablePolicyId(ms);
			// The four power policies hold ids 1 to 4, so this one gets 5, the id that appears in
			// the agent's log line and in its active list.
			IpmiNodeManagerPolicyDAO.persistPolicy(new IpmiNodeManagerPolicy(ms, id, "Inlet guard", EnforceConfig.Schedule,
					8, 0, 18, 30, IpmiNodeManagerPolicy.EVERYDAY_BITMASK_VALUE, CurrentState.Active, LimitDomain.System,
					PolicyType.Thermal, 300, 30, 2, SensorOperator.LessThanOrEqual, 11.5f));
			IpmiNodeManagerPolicy stored = IpmiNodeManagerPolicyDAO.getPolicy(ms, id);
			// false sends the stored policy to the agent; true, used at the end, leaves domain 0
			// with no active policy.
			IpmiNodeManagerPolicyInfo set = new IpmiNodeManagerPolicyInfo(IP, stored, false);
			assertEquals(IpmiNodeManagerPolicyInfo.SetPolicyStatus.OK, set.GetLatestSetPolicyStatus());
			assertTrue(agent.seen().toString(), agent.seen().contains("set node manager policy 0/5 Inlet guard limit 300 from 127.0.0.1"));
			assertEquals(Arrays.asList(5), new IpmiNodeManagerPolicyCollection(IP, 0).getActivePolicyIDs());

			// Reading back from the agent must restore every field, including trigger value 30,
			// which fields() does not compare.
			IpmiNodeManagerPolicy read = new IpmiNodeManagerPolicyInfo(IP, id, IpmiNodeManagerPolicy.DEFAULT_DOMAIN_ID).getPolicy();
			assertEquals(fields(stored), fields(read));
			assertEquals(Integer.valueOf(30), read.getTriggerValue());
			IpmiNodeManagerPolicyDAO.clearPersistedPolicies(ms);
			// The copy read from the agent is stored into an empty table, so its fields and its
			// trigger value must survive the database round trip as well.
			IpmiNodeManagerPolicyDAO.persistPolicy(read);
			assertEquals(fields(read), fields(IpmiNodeManagerPolicyDAO.getPolicy(ms, id)));
			assertEquals(Integer.valueOf(30), IpmiNodeManagerPolicyDAO.getPolicy(ms, id).getTriggerValue());

			new IpmiNodeManagerPolicyInfo(IP, read, true);
			assertTrue(new IpmiNodeManagerPolicyCollection(IP, 0).getActivePolicyIDs().isEmpty());
		} finally {
			agent.close();
		}
	}
}
