package com.seltelin.smc;

import java.util.HashMap;
import java.util.Map;

import com.seltelin.appusage.GetAppUsageJob;
import com.seltelin.powerwattage.GetPowerInfoJob;
import com.seltelin.smc.jobs.UpdateLocalAlertData;
import com.seltelin.utils.batch.Job;
import com.seltelin.utils.batch.JobScheduler;

/**
 * Schedules the per-system jobs when a managed system checks in: application usage, power data and, when
 * requested, local alert data; each at most once per interval for a system.
 */
public class SystemJobScheduler {
	/** The least time between two runs of one job for one system (24 minutes) */
	public static final long JOB_INTERVAL = 1440000;

	private JobScheduler scheduler = new JobScheduler();
	private Map<String, Long> lastRuns = new HashMap<String, Long>();

	/**
	 * Synchronized because lastRuns is a plain HashMap shared by every check-in.
	 */
	public synchronized void systemCheckIn(ManagedSystem ms) {
		schedule("appusage", ms, new GetAppUsageJob(ms));
		schedule("power", ms, new GetPowerInfoJob(ms));
		if (CentralMonitor.getRequestLocalAlertsFlag()) {
			schedule("localalert", ms, new UpdateLocalAlertData(ms));
		}
	}

	private void schedule(String kind, ManagedSystem ms, Job job) {
		// Keyed by job kind and system GUID, so each kind is throttled separately for each system.
		String key = kind + ":" + ms.getGuid();
		long now = System.currentTimeMillis();
		Long last = lastRuns.get(key);
		// A job inside the interval is dropped, not deferred. Check-ins at 0, 20 and 25 minutes
		// queue the job at 0 and 25.
		if (last != null && now - last.longValue() < JOB_INTERVAL) return;
		lastRuns.put(key, Long.valueOf(now));
		scheduler.addJob(job);
	}
}
