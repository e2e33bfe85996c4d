/*
 * Maps EVENTRECORDPROCESSES rows, each tied to an owning EventrecordsDto, to that table in schema
 * SYAM and orders them by getEventprocessId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "EVENTRECORDPROCESSES", schema = "SYAM")
public class EventrecordprocessesDto extends AbstractEventrecordprocessesDto
		implements Serializable,Comparator <EventrecordprocessesDto>{

	// Fields

	private static final long serialVersionUID = -6267561279763245905L;

	// Constructors

	/** default constructor */
	public EventrecordprocessesDto() {
	}

	/** full constructor */
	public EventrecordprocessesDto(EventrecordsDto eventRecord, Integer type,
			Integer state, Integer code, String description) {
		// type, state and code are consecutive Integers, so their order must match the superclass
		// constructor's.
		super(eventRecord, type, state, code, description);
	}

	@Override
	public int compare(EventrecordprocessesDto o1, EventrecordprocessesDto o2)
	{
		// A greater id sorts after, e.g. ids 9 and 4 give 1.
		if(o1.getEventprocessId()>o2.getEventprocessId())
		{
			return 1;
		}
		if(o1.getEventprocessId()<o2.getEventprocessId())
		{
			return -1;
		}		
		return 0;
	}
}
