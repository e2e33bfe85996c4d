/*
 * Return codes for native event log calls, 0 for success and -1 for error, plus fixed error
 * message texts.
 */
package com.seltelin.smc.event;

public class EventLogJniConstants {

	public static final int result_error = -1;
	public static final int result_success = 0;
	public static final String errEventGeneral = "There was a EventLogJni exception.";
	public static final String errCouldNotInitialize = "EventLogJni could not be initialized.";
	
}
