/*
 * A checked exception with a fixed default message about an invalid IP address range.
 */
package com.seltelin.smc;

public class InvalidIPAddressRangeException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidIPAddressRangeException() {
		super("The IP address range is invalid.");
	}

	public InvalidIPAddressRangeException(String msg) {
		super(msg);
	}
}
