/*
 * Maps AMT firmware-module rows to table AMTFWMODULES in schema SYAM, each linked to an owning
 * AmtclientsDto, and orders modules by id through compare.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "AMTFWMODULES", schema = "SYAM")
public class AmtfwmodulesDto extends AbstractAmtfwmodulesDto 
	implements Serializable,Comparator <AmtfwmodulesDto>{

	// Fields

	private static final long serialVersionUID = 7935369414004434775L;

	// Constructors

	/** default constructor */
	public AmtfwmodulesDto() {
	}

	/** full constructor */
	public AmtfwmodulesDto(AmtclientsDto amtclient, String name,
			String description) {
		// name and description are both Strings, so swapping them compiles silently.
		super(amtclient, name, description);
	}

	/**
	 * The sign of the result follows the id comparison, e.g. ids 3 and 7 give -1.
	 */
	@Override
	public int compare(AmtfwmodulesDto o1, AmtfwmodulesDto o2)
	{
		if(o1.getAmtfwmoduleId()>o2.getAmtfwmoduleId())
		{
			return 1;
		}
		if(o1.getAmtfwmoduleId()<o2.getAmtfwmoduleId())
		{
			return -1;
		}		
		return 0;
	}

}
