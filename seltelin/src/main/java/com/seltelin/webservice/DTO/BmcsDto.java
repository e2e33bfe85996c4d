/*
 * Maps BMCS rows of a managed system to table BMCS in schema SYAM and orders them by getBmcId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "BMCS", schema = "SYAM")
public class BmcsDto extends AbstractBmcsDto implements Serializable,Comparator <BmcsDto>{

	// Fields

	private static final long serialVersionUID = -2459846057758032550L;

	// Constructors

	/** default constructor */
	public BmcsDto() {
	}

	/** full constructor */
	public BmcsDto(ManagedsystemsDto managedSystem, Integer type,
			Integer state, Integer sensorCount, Integer eventCount,
			Integer fanCount, Integer temperatureCount, Integer voltageCount,
			Integer currentCount, String name, String version, String firmware) {
		// Eight Integer parameters follow managedSystem in a row (type through currentCount), so a
		// swapped pair still compiles and stores counts in the wrong properties.
		super(managedSystem, type, state, sensorCount, eventCount, fanCount,
				temperatureCount, voltageCount, currentCount, name, version,
				firmware);
	}

	/**
	 * Compares with > and < rather than subtracting, so large ids cannot overflow the int result.
	 */
	@Override
	public int compare(BmcsDto o1, BmcsDto o2)
	{
		if(o1.getBmcId()>o2.getBmcId())
		{
			return 1;
		}
		if(o1.getBmcId()<o2.getBmcId())
		{
			return -1;
		}		
		return 0;
	}
}
