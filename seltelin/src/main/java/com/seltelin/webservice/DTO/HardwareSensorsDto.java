/*
 * Maps hardware sensor readings of a managed system to table HARDWARESENSORS in schema SYAM and
 * orders them by getHardwareSensorId.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "HARDWARESENSORS", schema = "SYAM")
public class HardwareSensorsDto extends AbstractHardwareSensorsDto implements
		Serializable,Comparator <HardwareSensorsDto>{

	// Fields

	private static final long serialVersionUID = -5475474583781044504L;

	// Constructors

	/** default constructor */
	public HardwareSensorsDto() {
	}

	/** full constructor */
	public HardwareSensorsDto(ManagedsystemsDto managedSystem,
			Integer sensorType, String name, String value, Integer status) {
		// sensorType and status are Integers and name and value Strings; swapping either pair
		// compiles.
		super(managedSystem, sensorType, name, value, status);
	}

	/**
	 * Returns only -1, 0 or 1, e.g. ids 2 and 2 give 0.
	 */
	@Override
	public int compare(HardwareSensorsDto o1, HardwareSensorsDto o2)
	{
		if(o1.getHardwareSensorId()>o2.getHardwareSensorId())
		{
			return 1;
		}
		if(o1.getHardwareSensorId()<o2.getHardwareSensorId())
		{
			return -1;
		}		
		return 0;
	}
}
