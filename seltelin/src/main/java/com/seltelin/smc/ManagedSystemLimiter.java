package com.seltelin.smc;

import java.io.Serializable;

/**
 * Counts the managed systems of some system types against a licensed limit; a limit of -1 is unlimited.
 */
public class ManagedSystemLimiter implements Serializable {
	private static final long serialVersionUID = 1L;

	private int currentLimit;
	private int currentCount = 0;
	private int[] systemTypes;

	public ManagedSystemLimiter(int limit, int[] systemTypes) {
		this.currentLimit = limit;
		this.systemTypes = systemTypes;
	}

	public boolean includesType(int type) {
		// systemTypes must not be null.
		for (int i = 0; i < systemTypes.length; i++) {
			if (systemTypes[i] == type) return true;
		}
		return false;
	}

	/** Counts one more system if the limit allows it. */
	public synchronized boolean testAndIncrement() {
		// -1 is unlimited, and a limit of 0 refuses every system. With a limit of 5, the sixth
		// call returns false and the count stays at 5.
		if (currentLimit != -1 && currentCount >= currentLimit) return false;
		currentCount++;
		return true;
	}

	/**
	 * Ignores the limit, so the count can pass it.
	 */
	public synchronized void increment() {
		currentCount++;
	}

	public synchronized void decrement() {
		// The count never goes below 0.
		if (currentCount > 0) currentCount--;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	/**
	 * Replaces the count without checking the limit.
	 */
	public void setCurrentCount(int count) {
		currentCount = count;
	}

	public int getCurrentLimit() {
		return currentLimit;
	}

	public void setCurrentLimit(int limit) {
		currentLimit = limit;
	}
}
