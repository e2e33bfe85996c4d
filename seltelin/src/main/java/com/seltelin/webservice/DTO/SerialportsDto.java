/*
 * Persistent row of table SERIALPORTS in schema SYAM, built on AbstractSerialportsDto. It links a
 * managed system to a port number and description, and can act as a comparator ordering ports by
 * id.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "SERIALPORTS", schema = "SYAM")
public class SerialportsDto extends AbstractSerialportsDto implements Serializable, Comparator<SerialportsDto> {

	private static final long serialVersionUID = -278165567761241339L;

	/** default constructor */
	public SerialportsDto() {
	}

	/** full constructor */
	public SerialportsDto(ManagedsystemsDto managedsystems, String description,
			Integer portNumber) {
		super(managedsystems, description, portNumber);
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(SerialportsDto o1, SerialportsDto o2) {
		// Ascending by serial port id: ids 2 and 9 give -1, and equal ids give 0. Only the two
		// arguments are read, never this instance.
		if (o1.getSerialportId() > o2.getSerialportId()) {
			return 1;
		}
		else if (o1.getSerialportId() < o2.getSerialportId()) {
			return -1;
		}
		return 0;
	}

}
