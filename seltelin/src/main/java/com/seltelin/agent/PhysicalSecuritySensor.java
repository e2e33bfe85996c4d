/*
 * A Sensor whose four-argument constructor tags it with the sensor_physical_security type; the
 * no-argument constructor leaves the type to Sensor.
 */
package com.seltelin.agent;

public class PhysicalSecuritySensor extends Sensor {
	public PhysicalSecuritySensor() { super(); }
	public PhysicalSecuritySensor(String pszName,
			                          int pnType,
			                          int pnStatus,
			                          String pszDescription) {
		super(pszName, pnType, pnStatus, pszDescription);
		super.setSensorType("sensor_physical_security");
	}
}
