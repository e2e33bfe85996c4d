package com.seltelin.utils.batch;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Runs jobs one after another on a background thread, which keeps the program running (as HeartBeatSchedulerTest's
 * main expects of its 30 s job); adding a job never blocks.
 * After each run the job's period is read again: above 0 it runs that many ms later, otherwise it is done.
 */
public class JobScheduler {

	private static Logger log = Logger.getLogger(JobScheduler.class);

	private final Timer timer = new Timer("JobScheduler");

	public void addJob(Job job) {
		schedule(job, new Date(job.startDate));
	}

	private void schedule(final Job job, Date when) {
		timer.schedule(new TimerTask() {
			public void run() {
				Long period = job.period;
				if (period != null && period <= 0)
					return;
				try {
					job.execute();
				} catch (Throwable t) {
					log.error("Job " + job.getClass().getName() + " failed", t);
				}
				period = job.period;
				if (period != null && period > 0)
					schedule(job, new Date(System.currentTimeMillis() + period));
			}
		}, when);
	}
}
