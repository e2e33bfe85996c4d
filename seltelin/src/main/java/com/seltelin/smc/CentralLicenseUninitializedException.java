/*
 * A checked exception whose no-argument form gives a fixed message that the central license is not
 * initialized.
 */
package com.seltelin.smc;

public class CentralLicenseUninitializedException extends Exception {
	private static final long serialVersionUID = 1L;

	public CentralLicenseUninitializedException() {
		super("The central license has not been initialized.");
	}

	public CentralLicenseUninitializedException(String msg) {
		super(msg);
	}
}
