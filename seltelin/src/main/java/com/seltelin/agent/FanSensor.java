package com.seltelin.agent;

public class FanSensor extends Sensor {

	public FanSensor() {
		super();
	}
	public FanSensor(String sensorName, int sensorType,
			int sensorNumber, String sensorReading) {
		super(sensorName, sensorType, sensorNumber, sensorReading);
		
		super.setSensorType("sensor_fan");
	}
	
}
