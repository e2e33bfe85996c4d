/*
 * SMCPMessage throws this for a short datagram or a wrong header version, and dispatch drops it.
 */
package com.seltelin.smcp;

public class SMCPVersionException extends Exception {
	private static final long serialVersionUID = 1L;

	public SMCPVersionException() {
		super("The SMCP version is not supported.");
	}

	public SMCPVersionException(String msg) {
		super(msg);
	}
}
