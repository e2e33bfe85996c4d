/*
 * Runs bulk adds one job at a time on a single worker thread. addBulkJob hands over a job and
 * wakes the thread, which then passes each address from the job's start to end integer to the
 * central monitor's addManagedSystem. The thread's own monitor guards the job reference and the
 * pending flag, and the worker reports progress by writing counters into the job. A new job is
 * accepted only when none was given or the last one has completed.
 */
package com.seltelin.smc;

import com.seltelin.utils.CompareIp;

import org.apache.log4j.Logger;

public class BulkAddThread extends Thread implements Runnable {
	
	private CentralMonitor cm;
	
	private BulkAddJob job = null;
	
	private boolean jobPending = false;
	
	private static Logger logger = Logger.getLogger(BulkAddThread.class);

	
	public BulkAddThread(CentralMonitor cm) {
		this.cm = cm;
		setName("Central Bulk Add Thread");
	}
	
	public void addBulkJob(BulkAddJob job) throws JobAlreadyRunningException {
		synchronized (this) {
			// setActive runs before the worker wakes, so a caller polling getJobStatus right after
			// this sees the job as active.
			if (null == this.job || this.job.isCompleted()) {
				this.job = job;
				this.job.setActive();
				jobPending = true;
				synchronized (this) {
					notify();
				}
			} else {
				throw new JobAlreadyRunningException();
			}
		}
	}
	
	public void stopBulkJob() {
		synchronized (this) {
			job.setStopping();
		}
	}
	
	public BulkAddJob getJobStatus() {
		synchronized (this) {
			return job;
		}
	}
	
	@Override
	public void run() {
		// run loop
		while (true) {
			synchronized (this) {
				// Waiting in a loop on the flag means a notify sent before the worker reached wait
				// is not lost, and a spurious wakeup just waits again.
				while (!jobPending) {
					try {
						logger.debug("bat.run() waiting...");
						this.wait();
					} catch (InterruptedException ie) {
						logger.debug("interrupted exception.");
					}
				}
				// Clearing the flag under the lock consumes the hand-over, so the next pass blocks
				// until another addBulkJob call.
				jobPending = false;
			}
			logger.debug("bat.run() is awake.");
			Integer startIPInt = job.getStartIPInt();
			Integer endIPInt = job.getEndIPInt();
			// The integer endpoints come from validateIPAddressRange; if either is null, no
			// address is tried.
			if (null != startIPInt && null != endIPInt) {
				int startInt = startIPInt;
				int endInt = endIPInt;
				int curNumAdded = 0;
				int curNotAdded = 0;
				String curip = CompareIp.getString(startInt);
				String location = job.getLocation();
				String function = job.getFunction();
				logger.debug("BulkAddThread loop from " + startInt + " to " + endInt);
				while (startInt <= endInt && curip != null) {
					// check if we should stop...
					synchronized (this) {
						if (job.isStopping())
						{
							logger.info("Bulk add was stopped");
							break;
						}
					}
					try {
						// add the system
						logger.debug("Bulk Add " + curip);
						// wait 500ms between additions, outside of synchronized blocks
						Thread.sleep(500);
						cm.addManagedSystem(curip, location,
								function);
						curNumAdded++;
						synchronized (this) {
							job.setNumAdded(curNumAdded);
						}
					} catch (Exception e) {
						logger.debug(e.toString());
						curNotAdded++;
						synchronized (this) {
							job.setException(e);
							job.setNumNotAdded(curNotAdded);
						}
					}
					startInt++;
					// The loop also ends once CompareIp.getString yields null for the next value.
					curip = CompareIp.getString(startInt);
				}
				// flag the job as complete
				synchronized (this) {
					job.setCompleted();
				}
				logger.debug("Job completed");
			} else {
				logger.debug("Can't get integers.");
			}
		}
	}
}
