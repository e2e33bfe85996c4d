/*
 * Persistent row of table SLOTS in schema SYAM, built on AbstractSlotsDto. It ties a slot number
 * and description to a managed system, and orders slots by id when used as a comparator.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "SLOTS", schema = "SYAM")
public class SlotsDto extends AbstractSlotsDto implements Serializable, Comparator<SlotsDto> {

	private static final long serialVersionUID = 1370372661620596684L;

	/** default constructor */
	public SlotsDto() {
	}

	/** full constructor */
	public SlotsDto(ManagedsystemsDto managedsystems, String description, Integer slotNumber) {
		super(managedsystems, description, slotNumber);
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(SlotsDto o1, SlotsDto o2) {
		// Ascending slot id: 10 against 4 gives 1, and equal ids give 0. The comparing instance's
		// own fields are ignored.
		if (o1.getSlotId() > o2.getSlotId()) {
			return 1;
		}
		else if (o1.getSlotId() < o2.getSlotId()) {
			return -1;
		}
		return 0;
	}

}
