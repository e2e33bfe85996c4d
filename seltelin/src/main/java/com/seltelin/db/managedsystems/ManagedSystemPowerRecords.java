/*
 * Accumulates one system's on and off hours over a period. AddPowerRecord credits the time since
 * the previous record according to the new record's state. noMoreRecords then credits the rest of
 * the period according to the last state. Timestamps are milliseconds, divided by 3,600,000 to get
 * hours.
 */
package com.seltelin.db.managedsystems;

public class ManagedSystemPowerRecords {
	long lastTimeEntry = 0;
	int lastPowerState = 0;
	long _startPeriod = 0;
	long _endPeriod = 0;
	int _systemType = 0;

	double totalHoursOn = 0;
	double totalHoursOff = 0;
	double scheduledHoursOff = 0;
	double unscheduledHoursOff = 0;
	double totalHoursInPeriod = 0;
	
	public ManagedSystemPowerRecords(int systemType, long startPeriod, long endPeriod) {
		this.lastTimeEntry = startPeriod;
		this._startPeriod = startPeriod;
		this._endPeriod = endPeriod;
		
		_systemType = systemType;
		
		totalHoursInPeriod = 
			(endPeriod - startPeriod);
		totalHoursInPeriod = totalHoursInPeriod / 1000 / 60 / 60;
	}
	
	
	public int getSystemType() {
		return _systemType;
	}


	public double getTotalHoursOff() {
		return totalHoursOff;
	}

	public double getTotalHoursOn() {
		return totalHoursOn;
	}

	public double getScheduledHoursOff() {
		return scheduledHoursOff;
	}

	public double getUnscheduledHoursOff() {
		return unscheduledHoursOff;
	}

	public double getTotalHoursInPeriod() {
		return totalHoursInPeriod;
	}

	/**
	 * Records must come in ascending time order, because an earlier timestamp gives a negative
	 * interval. For example, from start 0, state 2 at 2h adds 2 scheduled off hours, and state 3
	 * at 5h then adds 3 on hours.
	 */
	void AddPowerRecord(int powerState, long timestamp) {
		// subtract one from the other
		double hours = 
			(timestamp - lastTimeEntry);
		hours = hours / 1000 / 60 / 60;

		switch (powerState) {
		
		case 1: // off - maybe
			// State 1 following state 1 counts as on time; following any other state, it counts as
			// unscheduled off time.
			if (lastPowerState == 1) {
				totalHoursOn += hours;
				break;
			}
			totalHoursOff += hours;
			unscheduledHoursOff += hours;
			break;
		
		case 2: // off
			totalHoursOff += hours;
			scheduledHoursOff += hours;
			
			break;
			
		case 3: // on
		case 4: // on
			totalHoursOn += hours;
			break;
		
		}
		
		lastPowerState = powerState;
		lastTimeEntry = timestamp;
	}

	public void noMoreRecords() {
		double hours = 
			(_endPeriod - lastTimeEntry);
		hours = hours / 1000 / 60 / 60;
		
		// States 1 and 2 count as on, 3 as unscheduled off and 4 as scheduled off. Continuing the
		// example with an end of 8h, the 3 hours after state 3 are unscheduled off. State 0 adds
		// nothing.
		switch (lastPowerState) {
		
		case 1: // on
			totalHoursOn += hours;
			break;

		case 2: // on
			totalHoursOn += hours;
			break;
		
		case 3: // off
			totalHoursOff += hours;
			unscheduledHoursOff += hours;
			break;
		
		case 4: // off
			totalHoursOff += hours;
			scheduledHoursOff += hours;
			break;

		}
	}
	
}
