/*
 * Checks that ManagedSystemBO keeps every detail list of a managed system record. A record gets
 * one entry in each of its seven lists, goes through the business object and back, and each list
 * must come back holding that same entry.
 */
package com.seltelin.webservice.BO;

import static org.junit.Assert.assertEquals;

import com.seltelin.webservice.DTO.ApplicationsDto;
import com.seltelin.webservice.DTO.HardwareSensorsDto;
import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.DTO.MemorymodulesDto;
import com.seltelin.webservice.DTO.NetworkadaptersDto;
import com.seltelin.webservice.DTO.PhysicaldisksDto;
import com.seltelin.webservice.DTO.RaidcontrollersDto;
import com.seltelin.webservice.DTO.SlotsDto;

import java.util.Arrays;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.Test;

/** A managed system's record, as the site upload reads it, turned back into its record with every detail list. */
public class ManagedSystemBOTest {

	/** A set sorted as the mapping sorts it: the record is its own comparator. */
	@SuppressWarnings("unchecked")
	private static <T> SortedSet<T> setOf(T dto) {
		// The cast fails at once unless the DTO implements Comparator; adding the first element
		// compares it with itself, so its compare must accept that.
		SortedSet<T> set = new TreeSet<T>((Comparator<T>) dto);
		set.add(dto);
		return set;
	}

	@Test
	public void theRecordKeepsItsDetailLists() {
		ManagedsystemsDto ms = new ManagedsystemsDto();
		// Each entry sets its id, plus size, status or drive fields for some, before going into
		// its list.
		MemorymodulesDto module = new MemorymodulesDto();
		module.setMemorymoduleId(1);
		module.setSize(512);
		ms.setMemorymoduleses(setOf(module));
		PhysicaldisksDto disk = new PhysicaldisksDto();
		disk.setPhysicaldiskId(2);
		disk.setSize(1000);
		ms.setPhysicaldiskses(setOf(disk));
		NetworkadaptersDto adapter = new NetworkadaptersDto();
		adapter.setNetworkadapterId(3);
		ms.setNetworkadapterses(setOf(adapter));
		RaidcontrollersDto raid = new RaidcontrollersDto();
		raid.setRaidcontrollerId(4);
		raid.setNumdrives(2);
		raid.setNumchannels(1);
		raid.setNumdevicesperchannel(2);
		raid.setCachesize(64);
		raid.setBbustate(0);
		ms.setRaidcontrollerses(setOf(raid));
		SlotsDto slot = new SlotsDto();
		slot.setSlotId(5);
		slot.setStatus(1);
		ms.setSlotses(setOf(slot));
		HardwareSensorsDto sensor = new HardwareSensorsDto();
		sensor.setHardwareSensorId(6);
		ms.setHardwareSensors(setOf(sensor));
		ApplicationsDto application = new ApplicationsDto();
		application.setApplicationId(7);
		ms.setApplicationses(setOf(application));

		// Builds the business object from the record and asks it for a record again, the round
		// trip under test.
		ManagedsystemsDto back = new ManagedSystemBO(ms).getManagedSystemDto();
		// Comparing toArray as lists checks both the one entry and that nothing else came back.
		assertEquals(Arrays.asList(module), Arrays.asList(back.getMemorymoduleses().toArray()));
		assertEquals(Arrays.asList(disk), Arrays.asList(back.getPhysicaldiskses().toArray()));
		assertEquals(Arrays.asList(adapter), Arrays.asList(back.getNetworkadapterses().toArray()));
		assertEquals(Arrays.asList(raid), Arrays.asList(back.getRaidcontrollerses().toArray()));
		assertEquals(Arrays.asList(slot), Arrays.asList(back.getSlotses().toArray()));
		assertEquals(Arrays.asList(sensor), Arrays.asList(back.getHardwareSensors().toArray()));
		assertEquals(Arrays.asList(application), Arrays.asList(back.getApplicationses().toArray()));
	}
}
