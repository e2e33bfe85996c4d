/*
 * Plain holder for power-record control settings: two byte-sized record state values and a
 * purge-days count. Each has a getter and an unchecked setter, and all default to zero.
 */
package com.seltelin.agent;

public class PowerRecordCtl {

	private byte recordstatehours = 0;
	
	private byte recordstatewatts = 0;
	
	private int purgedays = 0;

	
	public byte getRecordstatehours() {
		return recordstatehours;
	}
	public void setRecordstatehours(byte recordstatehours) {
		this.recordstatehours = recordstatehours;
	}
	public byte getRecordstatewatts() {
		return recordstatewatts;
	}
	public void setRecordstatewatts(byte recordstatewatts) {
		this.recordstatewatts = recordstatewatts;
	}
	public int getPurgedays() {
		return purgedays;
	}
	public void setPurgedays(int purgedays) {
		this.purgedays = purgedays;
	}
	
	
}
