/*
 * A checked exception; without an argument, its message says the managed system limit is reached.
 */
package com.seltelin.smc;

public class CentralLimitException extends Exception {
	private static final long serialVersionUID = 1L;

	public CentralLimitException() {
		super("The managed system limit has been reached.");
	}

	public CentralLimitException(String msg) {
		super(msg);
	}
}
