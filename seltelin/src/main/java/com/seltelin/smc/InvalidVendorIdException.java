/*
 * A SystemTypeException with a fixed default message. The other constructor names the expected and
 * actual vendor ids, both printed as signed shorts.
 */
package com.seltelin.smc;

public class InvalidVendorIdException extends SystemTypeException {
	private static final long serialVersionUID = 1L;

	public InvalidVendorIdException() {
		super("The vendor id is invalid.");
	}

	public InvalidVendorIdException(short expected, short actual) {
		super("Invalid vendor id: expected " + expected + ", got " + actual);
	}
}
