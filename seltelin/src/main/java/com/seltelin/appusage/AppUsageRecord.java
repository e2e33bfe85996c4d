package com.seltelin.appusage;

import java.util.GregorianCalendar;

/**
 * AppUsageRecord
 *
 * Bean to hold one application's use by one user on one day, as the agent reports it.
 */
public class AppUsageRecord {

	private int month = 0;
	private int day = 0;
	private int year = 0;
	/**
	 * Text fields start empty, not null, so a partly filled record reads as "".
	 */
	private String applicationName = "";
	private String userName = "";
	private String machineName = "";
	private int frequencyOfUse = 0;
	private int totalRunTime = 0;

	public void setMonth(int month) {
		this.month = month;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
	/**
	 * @return the number of times the application was started that day
	 */
	public int getFrequencyOfUse() {
		return frequencyOfUse;
	}
	public void setFrequencyOfUse(int frequencyOfUse) {
		this.frequencyOfUse = frequencyOfUse;
	}
	/**
	 * @return the minutes the application ran that day
	 */
	public int getTotalRunTime() {
		return totalRunTime;
	}
	public void setTotalRunTime(int totalRunTime) {
		this.totalRunTime = totalRunTime;
	}

	/**
	 * @return a long timestamp of the day the record covers
	 */
	public long getTimestamp(){
		// Calendar months count from zero, so month 1 maps to January; the result is local
		// midnight in the default time zone. Unset fields stay 0, so month becomes -1 and the
		// lenient calendar rolls back to December of the prior year instead of failing.
		return new GregorianCalendar(year,month-1,day).getTimeInMillis();
	}
}
