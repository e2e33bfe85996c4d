/*
 * Maps event records of a managed system to table EVENTRECORDS in schema SYAM and orders them by
 * getEventrecordId, not by the recordId or timestamp passed to the constructor.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;
import java.util.SortedSet;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "EVENTRECORDS", schema = "SYAM")
public class EventrecordsDto extends AbstractEventrecordsDto implements
		Serializable,Comparator <EventrecordsDto>{

	// Fields

	private static final long serialVersionUID = 3673699779950215442L;

	// Constructors

	/** default constructor */
	public EventrecordsDto() {
	}

	/** full constructor */
	public EventrecordsDto(ManagedsystemsDto managedSystem, Long recordId,
			Long timestamp, String message, Integer type, Integer source,
			Integer category, Integer severity, Integer code, Integer state,
			Integer priority, Integer flags,
			SortedSet<EventrecordprocessesDto> eventProcesses) {
		// The eventProcesses set is passed through as given; its elements are
		// EventrecordprocessesDto, whose compare orders by process id.
		super(managedSystem, recordId, timestamp, message, type, source,
				category, severity, code, state, priority, flags, eventProcesses);
	}

	@Override
	public int compare(EventrecordsDto o1, EventrecordsDto o2)
	{
		if(o1.getEventrecordId()>o2.getEventrecordId())
		{
			return 1;
		}
		if(o1.getEventrecordId()<o2.getEventrecordId())
		{
			return -1;
		}		
		// Equal ids yield 0; a sorted set using this comparator keeps only one of two records with
		// the same id.
		return 0;
	}

}
