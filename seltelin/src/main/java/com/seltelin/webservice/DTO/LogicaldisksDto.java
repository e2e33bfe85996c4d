/*
 * Maps logical disk rows of a managed system to table LOGICALDISKS in schema SYAM and orders them
 * by getLogicaldiskId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "LOGICALDISKS", schema = "SYAM")
public class LogicaldisksDto extends AbstractLogicaldisksDto implements
		Serializable,Comparator <LogicaldisksDto>{

	// Fields

	private static final long serialVersionUID = -4141913953425322084L;

	// Constructors

	/** default constructor */
	public LogicaldisksDto() {
	}

	/** full constructor */
	public LogicaldisksDto(ManagedsystemsDto managedSystem, String name,
			Integer size, Integer freeSpace, Integer type, String fileSystem,
			Integer status) {
		// size, freeSpace and type are adjacent Integers; their positions must match the
		// superclass constructor, since a mix-up is not caught at compile time.
		super(managedSystem, name, size, freeSpace, type, fileSystem, status);
	}

	@Override
	public int compare(LogicaldisksDto o1, LogicaldisksDto o2)
	{
		// Ids 5 and 1 give 1, so the disk with id 1 sorts first.
		if(o1.getLogicaldiskId()>o2.getLogicaldiskId())
		{
			return 1;
		}
		if(o1.getLogicaldiskId()<o2.getLogicaldiskId())
		{
			return -1;
		}		
		return 0;
	}
}
