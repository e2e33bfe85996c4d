/*
 * Maps RAID controller rows of a managed system to table RAIDCONTROLLERS in schema SYAM and orders
 * them by getRaidcontrollerId; each controller is built with sorted sets of its physical disks and
 * RAID sets.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;
import java.util.SortedSet;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "RAIDCONTROLLERS", schema = "SYAM")
public class RaidcontrollersDto extends AbstractRaidcontrollersDto implements
		Serializable,Comparator <RaidcontrollersDto>{

	// Fields

	private static final long serialVersionUID = -6127746904464380744L;

	// Constructors

	/** default constructor */
	public RaidcontrollersDto() {
	}

	/** full constructor */
	public RaidcontrollersDto(ManagedsystemsDto managedSystem, String name,
			Integer type, Integer status, Integer cacheSize,
			Integer channelCount, Integer diskCount, String model,
			String firmware, SortedSet<RaidphysicaldisksDto> physicaldisks,
			SortedSet<RaidsetsDto> raidsets) {
		// The two sets are forwarded as given; RaidphysicaldisksDto elements have a compare that
		// orders by disk id.
		super(managedSystem, name, type, status, cacheSize, channelCount,
				diskCount, model, firmware, physicaldisks, raidsets);
	}

	@Override
	public int compare(RaidcontrollersDto o1, RaidcontrollersDto o2)
	{
		// Ids 10 and 12 give -1, so id 10 sorts first.
		if(o1.getRaidcontrollerId()>o2.getRaidcontrollerId())
		{
			return 1;
		}
		if(o1.getRaidcontrollerId()<o2.getRaidcontrollerId())
		{
			return -1;
		}		
		return 0;
	}
}
