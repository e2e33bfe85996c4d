/*
 * Maps AMT client rows of a managed system to table AMTCLIENTS in schema SYAM and orders them by
 * getAmtclientId. JPA builds instances through the no-argument constructor; the full constructor
 * forwards everything, including the sorted set of AmtfwmodulesDto children.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;
import java.util.SortedSet;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "AMTCLIENTS", schema = "SYAM")
public class AmtclientsDto extends AbstractAmtclientsDto implements
		Serializable,Comparator <AmtclientsDto>{

	// Fields

	private static final long serialVersionUID = -7790868815280428902L;

	// Constructors

	/** default constructor */
	public AmtclientsDto() {
	}

	/** full constructor */
	public AmtclientsDto(ManagedsystemsDto managedSystem, String name,
			String address, String password, Short port, Short version,
			Integer flags, Integer timeout, String username, String realm,
			Short status, SortedSet<AmtfwmodulesDto> amtfwmodules) {
		// port and version are Shorts and flags and timeout Integers; swapping within either pair
		// compiles without error.
		super(managedSystem, name, address, password, port, version, flags, timeout,
				username, realm, status, amtfwmodules);
	}

	@Override
	public int compare(AmtclientsDto o1, AmtclientsDto o2)
	{
		if(o1.getAmtclientId()>o2.getAmtclientId())
		{
			return 1;
		}
		if(o1.getAmtclientId()<o2.getAmtclientId())
		{
			return -1;
		}		
		return 0;
	}

}
