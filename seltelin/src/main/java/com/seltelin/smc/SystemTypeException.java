/*
 * Checked exception with a fixed default message or one given by the caller.
 */
package com.seltelin.smc;

public class SystemTypeException extends Exception {
	private static final long serialVersionUID = 1L;

	public SystemTypeException() {
		super("The system type is invalid.");
	}

	public SystemTypeException(String msg) {
		super(msg);
	}
}
