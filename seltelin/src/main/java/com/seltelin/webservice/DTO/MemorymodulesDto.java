/*
 * Maps memory module rows of a managed system to table MEMORYMODULES in schema SYAM and orders
 * them by getMemorymoduleId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "MEMORYMODULES", schema = "SYAM")
public class MemorymodulesDto extends AbstractMemorymodulesDto implements
		Serializable, Comparator<MemorymodulesDto> {

	// Fields

	private static final long serialVersionUID = -1503117825016693955L;

	// Constructors

	/** default constructor */
	public MemorymodulesDto() {
	}

	/** full constructor */
	public MemorymodulesDto(ManagedsystemsDto managedSystem, String name,
			Integer size, String location) {
		// name and location are both Strings, so they are easy to swap without a compile error.
		super(managedSystem, name, size, location);
	}

	/**
	 * Only the two arguments are read; this instance plays no part.
	 */
	@Override
	public int compare(MemorymodulesDto o1, MemorymodulesDto o2) {
		if (o1.getMemorymoduleId() > o2.getMemorymoduleId()) {
			return 1;
		}
		if (o1.getMemorymoduleId() < o2.getMemorymoduleId()) {
			return -1;
		}
		return 0;
	}
}
