/*
 * A checked exception; the no-argument form supplies a fixed message that the central license has
 * expired.
 */
package com.seltelin.smc;

public class CentralLicenseExpiredException extends Exception {
	private static final long serialVersionUID = 1L;

	public CentralLicenseExpiredException() {
		super("The central license has expired.");
	}

	public CentralLicenseExpiredException(String msg) {
		super(msg);
	}
}
