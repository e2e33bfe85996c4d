/*
 * Maps power event records of a managed system to table POWEREVENTRECORDS in schema SYAM and
 * orders them by getPowereventrecordId, not by recordId or timestamp.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "POWEREVENTRECORDS", schema = "SYAM")
public class PowereventrecordsDto extends AbstractPowereventrecordsDto
		implements Serializable,Comparator <PowereventrecordsDto>{

	// Fields

	private static final long serialVersionUID = 7773637781063685258L;

	// Constructors

	/** default constructor */
	public PowereventrecordsDto() {
	}

	/** full constructor */
	public PowereventrecordsDto(ManagedsystemsDto managedSystem,
			Long recordId, Long timestamp, Short powerState) {
		// recordId and timestamp are both Long; their order must match the superclass
		// constructor's.
		super(managedSystem, recordId, timestamp, powerState);
	}

	@Override
	public int compare(PowereventrecordsDto o1, PowereventrecordsDto o2)
	{
		if(o1.getPowereventrecordId()>o2.getPowereventrecordId())
		{
			return 1;
		}
		if(o1.getPowereventrecordId()<o2.getPowereventrecordId())
		{
			return -1;
		}		
		// Equal ids give 0, which a sorted set using this comparator treats as the same element.
		return 0;
	}
}
