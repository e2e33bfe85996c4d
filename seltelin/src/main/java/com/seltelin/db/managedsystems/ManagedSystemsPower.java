/*
 * Aggregates power history across systems into desktop and server totals. AddPowerRecord routes
 * each record to a ManagedSystemPowerRecords per GUID, creating it on that system's first record.
 * noMoreRecords closes every system's history and sums its hours into the type-specific totals.
 * The getters hold results only after noMoreRecords. A second call would add each system's tail
 * and totals again.
 */
package com.seltelin.db.managedsystems;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ManagedSystemsPower {
	HashMap map;
	
	long _startPeriod = 0;
	long _endPeriod = 0;
	
	int _desktops = 0;
	int _servers = 0;
	
	double _desktopHoursOn = 0;
	double _desktopHoursOff = 0;
	double _desktopHoursInPeriod = 0;
	double _desktopScheduledHoursOff = 0;
	double _desktopUnscheduledHoursOff = 0;
	
	double _serverHoursOn = 0;
	double _serverHoursOff = 0;
	double _serverHoursInPeriod = 0;
	double _serverScheduledHoursOff = 0;
	double _serverUnscheduledHoursOff = 0;
	
	public ManagedSystemsPower(long startPeriod, long endPeriod) {
		map = new HashMap();
		
		this._startPeriod = startPeriod;
		this._endPeriod = endPeriod;
	}
	
	public void AddPowerRecord(String msGuid, int systemType, int powerState, long timestamp) {
		ManagedSystemPowerRecords msPwr = 
			(ManagedSystemPowerRecords)map.get(msGuid);
		
		if (msPwr == null) {
			// Only a system's first record is clamped to the period start. The clamped time also
			// becomes that system's own start, so its first record adds zero hours and its hours
			// in period run from there to the end. For example, a period of 0 to 10h with a first
			// record at 4h gives 6 hours.
			if (timestamp < _startPeriod) {
				timestamp = _startPeriod;
			}

			msPwr = new ManagedSystemPowerRecords(systemType, timestamp, _endPeriod);
			map.put(msGuid, msPwr);
		}
		
		msPwr.AddPowerRecord(powerState, timestamp);
	}
	
	public void noMoreRecords() {
		Map.Entry me;
		ManagedSystemPowerRecords msPwr;
		Iterator i = map.entrySet().iterator();
		
		while (i.hasNext()) {
			me = (Map.Entry)i.next();
			msPwr = (ManagedSystemPowerRecords)me.getValue();
			msPwr.noMoreRecords();

			// System type 2 counts as a desktop, and every other type is counted as a server.
			if (msPwr.getSystemType() == 2) {
				_desktops++;
				
				_desktopHoursOn += msPwr.getTotalHoursOn();
				_desktopHoursOff += msPwr.getTotalHoursOff();
				_desktopHoursInPeriod += msPwr.getTotalHoursInPeriod();
				_desktopScheduledHoursOff += msPwr.getScheduledHoursOff();
				_desktopUnscheduledHoursOff += msPwr.getUnscheduledHoursOff();
			} else {
				_servers++;
				
				_serverHoursOn += msPwr.getTotalHoursOn();
				_serverHoursOff += msPwr.getTotalHoursOff();
				_serverHoursInPeriod += msPwr.getTotalHoursInPeriod();
				_serverScheduledHoursOff += msPwr.getScheduledHoursOff();
				_serverUnscheduledHoursOff += msPwr.getUnscheduledHoursOff();
			}
		}
	}

	public int getDesktops() {
		return _desktops;
	}

	public int getServers() {
		return _servers;
	}
	
	public double getServerHoursInPeriod() {
		return _serverHoursInPeriod;
	}

	public double getDesktopHoursInPeriod() {
		return _desktopHoursInPeriod;
	}


	public double getServerHoursOn() {
		return _serverHoursOn;
	}


	public double getDesktopHoursOn() {
		return _desktopHoursOn;
	}


	public double getDesktopScheduledHoursOff() {
		return _desktopScheduledHoursOff;
	}


	public double getServerScheduledHoursOff() {
		return _serverScheduledHoursOff;
	}


	public double getDesktopUnscheduledHoursOff() {
		return _desktopUnscheduledHoursOff;
	}


	public double getServerUnscheduledHoursOff() {
		return _serverUnscheduledHoursOff;
	}
	
}
