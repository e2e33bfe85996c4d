/*
 * A checked exception whose default message says a job is already running.
 */
package com.seltelin.smc;

public class JobAlreadyRunningException extends Exception {
	private static final long serialVersionUID = 1L;

	public JobAlreadyRunningException() {
		super("A job is already running.");
	}

	public JobAlreadyRunningException(String msg) {
		super(msg);
	}
}
