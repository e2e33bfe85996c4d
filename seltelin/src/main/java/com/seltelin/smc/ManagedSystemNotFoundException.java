/*
 * Checked exception declared by the monitor's RMI operations that take a system GUID, for a system
 * it cannot find.
 */
package com.seltelin.smc;

public class ManagedSystemNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ManagedSystemNotFoundException() {
		super("The managed system was not found.");
	}

	public ManagedSystemNotFoundException(String msg) {
		super(msg);
	}
}
