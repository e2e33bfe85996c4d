/*
 * Checked exception for an unsupported agent version, with a default message or a custom one.
 */
package com.seltelin.smc;

public class UnsupportedSystemVersionException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedSystemVersionException() {
		super("The agent version is not supported.");
	}

	public UnsupportedSystemVersionException(String msg) {
		super(msg);
	}
}
