package com.seltelin.utils.batch;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Runs jobs one after another on a background thread, which keeps the program running while a job is pending (as
 * HeartBeatSchedulerTest's main expects of its 30 s job); adding a job never blocks.
 * After each run the job's period is read again: above 0 it runs that many ms later, otherwise it is done.
 * When no job is pending the thread ends; the next job starts a new one.
 */
public class JobScheduler {

	private static Logger log = Logger.getLogger(JobScheduler.class);

	private Timer timer;

	/**
	 * Number of scheduled tasks that have not finished yet, guarded by this object's lock.
	 */
	private int pending;

	public void addJob(Job job) {
		schedule(job, new Date(job.startDate));
	}

	private synchronized void schedule(final Job job, Date when) {
		if (timer == null)
			timer = new Timer("JobScheduler");
		pending++;
		timer.schedule(new TimerTask() {
			public void run() {
				Long period = job.period;
				// A period of 0 or less set before the run stops the job without running it.
				if (period != null && period <= 0) {
					finished();
					return;
				}
				try {
					job.execute();
				} catch (Throwable t) {
					log.error("Job " + job.getClass().getName() + " failed", t);
				}
				period = job.period;
				if (period != null && period > 0)
					schedule(job, new Date(System.currentTimeMillis() + period));
				finished();
			}
		}, when);
	}

	private synchronized void finished() {
		if (--pending == 0) {
			// Cancelling ends the thread. The next schedule call creates a new Timer.
			timer.cancel();
			timer = null;
		}
	}
}
