package com.seltelin.powerwattage;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * WattageHoursRecord
 *
 * Bean to hold wattage per hour reported for a day, in 25 slots indexed by hour.
 */
public class WattageHoursRecord {

	private int month = 0;
	private int day = 0;
	private int year = 0;
	/**
	 * 25 slots, so hours 0 to 24 are valid indexes. The setter's bound of 24 matches this.
	 */
	private int[] wattage = new int[25];
	private int wattage_idle = 0;



	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}
	/**
	 * @param month the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
	}
	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}
	/**
	 * @param day the day to set
	 */
	public void setDay(int day) {
		this.day = day;
	}
	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}
	/**
	 * @param year the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}
	/**
	 * @return the wattage representing 24 hours of power use
	 */
	public int[] getWattage() {
		return wattage;
	}
	/**
	 * @return the wattage specific to an hour of a 24 hour day
	 */
	public int getWattage(int hour) {
		// There is no range check here; an hour outside the array throws
		// ArrayIndexOutOfBoundsException.
		return wattage[hour];
	}

	/**
	 * @param wattage the wattage to set
	 */
	public void setWattage(int[] wattage) {
		// The given array itself is kept, so its length replaces the 25 slots and later changes by
		// the caller show here.
		this.wattage = wattage;
	}

	/**
	 * Sets the watt for a particular hour in a day
	 * @param hour
	 * @param watt
	 */
	public void setWattage(int hour,int watt) {
		// An out-of-range hour is ignored without notice.
		if (hour < 0 || hour > 24)
			return;
		this.wattage[hour] = watt;
	}

	/**
	 * @return the wattage_idle
	 */
	public int getWattage_idle() {
		return wattage_idle;
	}
	/**
	 * @param wattageIdle the wattage_idle to set
	 */
	public void setWattage_idle(int wattageIdle) {
		wattage_idle = wattageIdle;
	}

	/**
	 * @return a long timestamp based on entire day (hour-event=0)
	 */
	public long getTimestamp(){
		return new GregorianCalendar(year,month-1,day).getTimeInMillis();
	}

	/**
	 * Returns the timestamp based on a particular hour in a day. if hour is not valid, defaults to 0
	 * @param hour
	 * @return long milliseconds
	 */
	public long getTimestampOfHour(int hour){
		// Hours 0 to 25 pass unchanged; any other value falls back to 0, which is midnight.
		if (hour < 0 || hour > 25)
			hour = 0;
		Calendar cal = new GregorianCalendar(year,month-1,day);
		// Minutes and seconds stay 0 from the constructor. With the lenient calendar, hour 24
		// becomes midnight of the following day.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		return cal.getTimeInMillis();
	}





}
