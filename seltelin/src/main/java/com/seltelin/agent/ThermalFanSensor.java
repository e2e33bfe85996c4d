/*
 * A Sensor subclass whose only member is a constructor calling super().
 */
package com.seltelin.agent;

public class ThermalFanSensor extends Sensor {

	public ThermalFanSensor() {
		super();
	}
}
