package com.seltelin.utils.batch;

import java.io.Serializable;

/**
 * A unit of work run by a JobScheduler at its start date; with a period above 0 it repeats,
 * with a period of 0 or less it stops, and with no period it runs once.
 * A job may change its own period while it runs.
 */
public abstract class Job implements Serializable {

	/**
	 * Fixed so that stored serialized jobs keep reading while the class changes compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/** Time of the first run in ms; 0 runs the job at once. */
	volatile long startDate;

	/** ms between runs; null runs the job once. */
	volatile Long period;

	public abstract void execute();

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * May be called from execute. A value of 0 or less ends the job after the current run. Null
	 * cannot be set again.
	 */
	public void setPeriod(long period) {
		this.period = period;
	}
}
