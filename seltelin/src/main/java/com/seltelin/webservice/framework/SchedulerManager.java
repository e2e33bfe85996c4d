package com.seltelin.webservice.framework;

import com.seltelin.utils.batch.Job;
import com.seltelin.utils.batch.JobScheduler;

/**
 * The one scheduler of the Site Manager jobs (heartbeat, job queue, power events).
 */
public class SchedulerManager {

	private static SchedulerManager instance = null;

	private final JobScheduler scheduler = new JobScheduler();

	protected SchedulerManager() {
	}

	/**
	 * Synchronized so that concurrent first callers share one instance, and therefore one
	 * JobScheduler.
	 */
	public static synchronized SchedulerManager getInstance() {
		if (instance == null)
			instance = new SchedulerManager();
		return instance;
	}

	public void addJob(Job job) {
		scheduler.addJob(job);
	}
}
