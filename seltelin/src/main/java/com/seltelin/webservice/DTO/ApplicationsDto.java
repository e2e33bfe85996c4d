/*
 * Maps installed-application rows of a managed system to table APPLICATIONS in schema SYAM and
 * orders them by application id.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "APPLICATIONS", schema = "SYAM")
public class ApplicationsDto extends AbstractApplicationsDto implements
		Serializable,Comparator <ApplicationsDto>{

	// Fields

	private static final long serialVersionUID = -8312251260054215508L;


	// Constructors

	/** default constructor */
	public ApplicationsDto() {
	}

	/** full constructor */
	public ApplicationsDto(ManagedsystemsDto managedSystem, String name,
			String version, String path) {
		// name, version and path are all Strings, so their order here must match the superclass
		// constructor's; a mix-up still compiles.
		super(managedSystem,name,version,path);
	}

	/**
	 * Uses only o1 and o2; the instance it is called on does not affect the result.
	 */
	@Override
	public int compare(ApplicationsDto o1, ApplicationsDto o2)
	{
		if(o1.getApplicationId()>o2.getApplicationId())
		{
			return 1;
		}
		if(o1.getApplicationId()<o2.getApplicationId())
		{
			return -1;
		}		
		return 0;
	}

	public boolean equals(ApplicationsDto other)
	{
		return false;
	}
}
