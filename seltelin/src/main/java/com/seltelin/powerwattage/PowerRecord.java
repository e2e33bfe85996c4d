package com.seltelin.powerwattage;

import java.util.GregorianCalendar;

/**
 *
 * PowerRecord
 *
 * Represents the time of day in seconds broken down by activity
 *
 */
public class PowerRecord {

	/**
	 * With these defaults left at 0, month-1 is -1. The lenient calendar rolls that back to
	 * December of the year before.
	 */
	private int month = 0;
	private int day = 0;
	private int year = 0;

	private int user_shutdown = 0;
	private int sch_shutdown = 0;
	private int on = 0;
	private int sleep = 0;
	private int unknown = 0;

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
	 * @return the user_shutdown
	 */
	public int getUser_shutdown() {
		return user_shutdown;
	}
	/**
	 * @param userShutdown the user_shutdown to set
	 */
	public void setUser_shutdown(int userShutdown) {
		user_shutdown = userShutdown;
	}
	/**
	 * @return the sch_shutdown
	 */
	public int getSch_shutdown() {
		return sch_shutdown;
	}
	/**
	 * @param schShutdown the sch_shutdown to set
	 */
	public void setSch_shutdown(int schShutdown) {
		sch_shutdown = schShutdown;
	}
	/**
	 * @return the on
	 */
	public int getOn() {
		return on;
	}
	/**
	 * @param on the on to set
	 */
	public void setOn(int on) {
		this.on = on;
	}
	/**
	 * @return the sleep
	 */
	public int getSleep() {
		return sleep;
	}
	/**
	 * @param sleep the sleep to set
	 */
	public void setSleep(int sleep) {
		this.sleep = sleep;
	}
	/**
	 * @return the unknown
	 */
	public int getUnknown() {
		return unknown;
	}
	/**
	 * @param unknown the unknown to set
	 */
	public void setUnknown(int unknown) {
		this.unknown = unknown;
	}

	/**
	 * Takes month, year, and day and represents as an epoch value
	 * in local time
	 * @return long epoch based on local time of day values
	 */
	public long getTimestamp(){
		// Month is 1-based here but 0-based in GregorianCalendar, hence month-1. For example, year
		// 2020, month 3, day 15 gives midnight of March 15 in the default time zone.
		return new GregorianCalendar(year,month-1,day).getTimeInMillis();
	}


}
