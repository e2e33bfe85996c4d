package com.seltelin.dash.exception;

import com.seltelin.dash.DashConstants;

/**
 * This is the main exception class for all of the exceptions thrown
 * by the application.
 */
public class DashException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public DashException( String message )
	{
		super(message);
	}
	/**
	 * Without a message, the general error text from DashConstants is used, so every instance
	 * carries one.
	 */
	public DashException()
	{
		super(DashConstants.errDashGeneral);
	}
}
