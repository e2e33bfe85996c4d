/*
 * Sensor whose four-argument constructor sets the type to "sensor_discrete_temp" after the base
 * constructor has run.
 */
package com.seltelin.agent;

public class DiscreteTemperatureSensor extends Sensor {

	public DiscreteTemperatureSensor() {
		super();
	}
	public DiscreteTemperatureSensor(String sensorName, int sensorType,
			int sensorNumber, String sensorReading) {
		super(sensorName, sensorType, sensorNumber, sensorReading);
		
		super.setSensorType("sensor_discrete_temp");
	}
	
}
