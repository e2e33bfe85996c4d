/*
 * Maps disks attached to a RAID controller to table RAIDPHYSICALDISKS in schema SYAM, each linked
 * to a RaidcontrollersDto, and orders them by getRaidphysicaldiskId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "RAIDPHYSICALDISKS", schema = "SYAM")
public class RaidphysicaldisksDto extends AbstractRaidphysicaldisksDto
		implements Serializable,Comparator <RaidphysicaldisksDto>{

	// Fields

	private static final long serialVersionUID = -340700993835456626L;

	// Constructors

	/** default constructor */
	public RaidphysicaldisksDto() {
	}

	/** full constructor */
	public RaidphysicaldisksDto(RaidcontrollersDto raidController,
			Integer slot, Integer status, Integer size, Integer type,
			String serialNumber) {
		// slot, status, size and type are four adjacent Integers, so a reordering would compile
		// unnoticed.
		super(raidController, slot, status, size, type, serialNumber);
	}

	/**
	 * Uses only o1 and o2, never this.
	 */
	@Override
	public int compare(RaidphysicaldisksDto o1, RaidphysicaldisksDto o2)
	{
		if(o1.getRaidphysicaldiskId()>o2.getRaidphysicaldiskId())
		{
			return 1;
		}
		if(o1.getRaidphysicaldiskId()<o2.getRaidphysicaldiskId())
		{
			return -1;
		}		
		return 0;
	}
}
