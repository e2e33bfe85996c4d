/*
 * ManagedSystem.setSubnetMask throws this with its default message for any mask that fails its
 * checks.
 */
package com.seltelin.smc;

public class InvalidIPFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidIPFormatException() {
		super("The IP address format is invalid.");
	}

	public InvalidIPFormatException(String msg) {
		super(msg);
	}
}
