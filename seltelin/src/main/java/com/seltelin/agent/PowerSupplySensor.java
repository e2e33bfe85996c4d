/*
 * Models a power-supply sensor as a Sensor with single-bit status flags, and its full constructor
 * tags it as a power-unit sensor.
 */
package com.seltelin.agent;

public class PowerSupplySensor extends Sensor {
	
	/**
	 * Each flag uses its own bit, so several states can be OR-ed into one int and each tested with
	 * a bitwise AND.
	 */
	public static final int PSU_STATE_PRESENCE_NOT_DETECTED = 0x0001; // 00000000 00000001
	public static final int PSU_STATE_FAILURE_DETECTED = 0x0002; // 00000000 00000010
	public static final int PSU_STATE_PREDICTIVE_FAILURE = 0x0004;	// 00000000 00000100
	public static final int PSU_STATE_PRESENCE_INPUT_LOST = 0x0008; // 00000000 00001000
	public static final int PSU_STATE_PRESENCE_INPUT_LOST_OR_OUT_OF_RANGE = 0x0010; // 00000000 00010000
	public static final int PSU_STATE_PRESENCE_INPUT_OUT_OF_RANGE_BUT_PRESENT = 0x0020; //00000000 00100000

	// default constructor
	public PowerSupplySensor() {
		super();
	}
	
	public PowerSupplySensor(String name, int sensorId, int resultUnit, String szIPAddress) {
		super(name, sensorId, resultUnit, szIPAddress);
		// Only this constructor sets the type string; the no-argument constructor does not.
		super.setSensorType("sensor_power_unit");
	};

}
