/*
 * Holds one scheduled power operation as an operation code plus a day, hour and minute, and
 * publishes the fixed lists of choices a caller can offer for timeouts, shutdown timing and
 * schedule times. Nothing here checks a value against those lists; the constructor and setters
 * store whatever they are given.
 */
package com.seltelin.agent;

public class ScheduledOperation {

     /**
      * The codes are not declared in numeric order (POWERON is 3 and HIBERNATE is 4), so compare
      * against the constants rather than relying on their position.
      */
     public static final int SCH_OP_NONE = 0;
     public static final int SCH_OP_SHUTDOWN = 1;
     public static final int SCH_OP_RESTART = 2;
     public static final int SCH_OP_HIBERNATE = 4;
     public static final int SCH_OP_POWERON = 3;
     
     private int fnOperation = SCH_OP_NONE;
     private int fnDay = 0;
     private int fnHour = 0;
     private int fnMinute = 0;
     
     // STATIC DEFINITIONS
     public static final int TIMEOUT_INTERVAL_NEVER = 0;
     public static final int[] TIMEOUT_INTERVALS = new int[]{ 
     	TIMEOUT_INTERVAL_NEVER, 1, 2, 3, 5, 10, 15, 20, 25, 30, 45, 60, 120, 180, 240, 300 };
     // Different Intervals for Disks
     public static final int[] TIMEOUT_INTERVALS_DISKS = new int[]{ 
          TIMEOUT_INTERVAL_NEVER, 3, 5, 10, 15, 20, 25, 30, 45, 60, 120, 180, 240, 300 };
     // Same intervals plus 360 for Hibernations
     public static final int[] TIMEOUT_INTERVALS_HIBERNATE = new int[]{ 
          TIMEOUT_INTERVAL_NEVER, 1, 2, 3, 5, 10, 15, 20, 25, 30, 45, 60, 120, 180, 240, 300, 360 };
     
     public static final int[] SHUTDOWN_INTERVALS_TEST_ACTIVITY = new int[]{ 900, 1800, 2700, 3600 };
     public static final int[] SHUTDOWN_INTERVALS_COUNTDOWN_TIMER = new int[]{ 120, 240, 360, 480, 600 };
     public static final int[] SHUTDOWN_INTERVALS_WAIT_PERIOD = new int[]{ 900, 1800, 2700, 3600 };
     public static final int[] SHUTDOWN_INTERVALS_ATTEMPTS = new int[]{ 1, 2, 3, 4, 5, 6 };
     public static final int[] SCHEDULE_DAYS_OF_WEEK = new int[]{ 1, 2, 3, 4, 5, 6, 7 };
     /**
      * The value -1 appears in neither the hour list nor the minute list, so it cannot be confused
      * with a real time slot.
      */
     public static final int SCHEDULE_TIMES_NO_ACTION = -1;
     public static final int[] SCHEDULE_TIMES_HOUR_INTERVALS = new int[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
     public static final int[] SCHEDULE_TIMES_MINUTE_INTERVALS = new int[]{ 0, 15, 30, 45 };
     
     /**
      * Arguments are stored as passed, with no range check against SCHEDULE_DAYS_OF_WEEK or the
      * hour and minute lists.
      */
     public ScheduledOperation(int nOperation, int nDay, int nHour, int nMinute) 
     {
    	 fnOperation = nOperation;
    	 fnDay = nDay;
    	 fnHour = nHour;
    	 fnMinute = nMinute;
     }
     
	public int getOperation() 
	{
		return fnOperation;
	}
	public void setOperation(int nOperation) 
	{
		this.fnOperation = nOperation;
	}
	public int getDay() 
	{
		return fnDay;
	}
	public void setDay(int day) 
	{
		this.fnDay = day;
	}
	public int getHour() 
	{
		return fnHour;
	}
	public void setHour(int fnHour) 
	{
		this.fnHour = fnHour;
	}
	public int getMinute() 
	{
		return fnMinute;
	}
	public void setMinute(int minute) 
	{
		this.fnMinute = minute;
	}
}
