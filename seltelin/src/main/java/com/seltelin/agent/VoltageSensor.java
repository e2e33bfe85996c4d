/*
 * A Sensor subclass adding only a no-argument constructor that calls super().
 */
package com.seltelin.agent;

public class VoltageSensor extends Sensor {

	public VoltageSensor() {
		super();
	}
}
