/*
 * A Sensor whose four-argument constructor tags it with type sensor_temperature; the no-argument
 * constructor sets no type.
 */
package com.seltelin.agent;

public class TemperatureSensor extends Sensor {

	public TemperatureSensor() {

		super();
	}

	public TemperatureSensor(String name, int id, int num, String serialnumber) {

		super(name, id, num, serialnumber);
		super.setSensorType("sensor_temperature");
	}
}
