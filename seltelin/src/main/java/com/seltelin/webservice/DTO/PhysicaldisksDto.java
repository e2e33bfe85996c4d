/*
 * Maps physical disk rows of a managed system to table PHYSICALDISKS in schema SYAM and orders
 * them by getPhysicaldiskId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PHYSICALDISKS", schema = "SYAM")
public class PhysicaldisksDto extends AbstractPhysicaldisksDto implements
		Serializable,Comparator <PhysicaldisksDto>{

	// Fields

	private static final long serialVersionUID = -4622261457352259292L;

	// Constructors

	/** default constructor */
	public PhysicaldisksDto() {
	}

	/** full constructor */
	public PhysicaldisksDto(ManagedsystemsDto managedSystem, String name,
			Integer size, String serialNumber) {
		// name and serialNumber are both Strings, so a swap here would compile.
		super(managedSystem, name, size, serialNumber);
	}

	/**
	 * Using > and < avoids the overflow that subtracting ids could cause.
	 */
	@Override
	public int compare(PhysicaldisksDto o1, PhysicaldisksDto o2)
	{
		if(o1.getPhysicaldiskId()>o2.getPhysicaldiskId())
		{
			return 1;
		}
		if(o1.getPhysicaldiskId()<o2.getPhysicaldiskId())
		{
			return -1;
		}		
		return 0;
	}
}
