/*
 * Runs CountingJob instances through a new JobScheduler and through the shared SchedulerManager.
 * Each run counts itself and releases a latch. The tests wait on the latch for the runs they
 * expect, then sleep briefly to prove no further run follows. The period decides repetition: above
 * zero the job repeats, and at zero or below it stops, even when set by the job itself during a
 * run.
 */
package com.seltelin.utils.batch;

import static org.junit.Assert.*;

import com.seltelin.webservice.framework.SchedulerManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class JobSchedulerTest {

	/** Counts its runs; on run number stopAt it sets its own period to -1, before that to selfPeriod if set. */
	static class CountingJob extends Job {
		/**
		 * Atomic because scheduler threads increment it while the test thread reads it.
		 */
		final AtomicInteger runs = new AtomicInteger();
		/**
		 * Starts true, so the daemon check passes only after a run has actually happened on a
		 * non-daemon thread.
		 */
		volatile boolean daemon = true;
		/**
		 * One countdown per run; expected is the number of runs a test waits for.
		 */
		final transient CountDownLatch done;
		final long selfPeriod;
		final int stopAt;

		CountingJob(int expected, long selfPeriod, int stopAt) {
			done = new CountDownLatch(expected);
			this.selfPeriod = selfPeriod;
			this.stopAt = stopAt;
		}

		@Override
		public void execute() {
			int n = runs.incrementAndGet();
			daemon = Thread.currentThread().isDaemon();
			// Runs count from 1, so stopAt 0 never matches, and selfPeriod 0 leaves the period
			// alone.
			if (n == stopAt)
				setPeriod(-1L);
			else if (selfPeriod > 0)
				setPeriod(selfPeriod);
			// Counted down after setPeriod, so a waiter already sees the new period.
			done.countDown();
		}
	}

	@Test
	public void withoutPeriodRunsOnceInTheBackgroundOnAThreadThatKeepsTheProgramAlive() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		CountingJob blocker = new CountingJob(1, 0, 0) {
			@Override
			public void execute() {
				try {
					// Holds its run for up to 5 s; if addJob ran jobs inline, the timing assertion
					// below would fail.
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				super.execute();
			}
		};
		CountingJob once = new CountingJob(1, 0, 0);
		JobScheduler scheduler = new JobScheduler();
		long t = System.currentTimeMillis();
		scheduler.addJob(blocker);
		scheduler.addJob(once);
		assertTrue("addJob must not wait for the job", System.currentTimeMillis() - t < 1000);
		release.countDown();
		assertTrue(once.done.await(5, TimeUnit.SECONDS));
		// Gives time for any extra run to show up in the counts.
		Thread.sleep(200);
		assertEquals(1, blocker.runs.get());
		assertEquals(1, once.runs.get());
		assertFalse("a main that only schedules jobs must not end before they run", once.daemon);
	}

	@Test
	public void repeatsUntilThePeriodDropsToZeroOrLess() throws Exception {
		CountingJob job = new CountingJob(3, 0, 0);
		// 20 ms between runs; the latch waits for three of them.
		job.setPeriod(20);
		SchedulerManager.getInstance().addJob(job);
		assertTrue(job.done.await(5, TimeUnit.SECONDS));
		job.setPeriod(0);
		// Lets a run already under way finish before the count is frozen.
		Thread.sleep(100);
		int stopped = job.runs.get();
		Thread.sleep(200);
		assertEquals(stopped, job.runs.get());

		CountingJob later = new CountingJob(1, 0, 0);
		later.setStartDate(System.currentTimeMillis() + 100);
		later.setPeriod(30000);
		SchedulerManager.getInstance().addJob(later);
		// Set right after adding, while the start is still 100 ms away.
		later.setPeriod(-1);
		assertFalse("a job stopped before its start date never runs", later.done.await(400, TimeUnit.MILLISECONDS));
	}

	@Test
	public void aJobChangesItsOwnPeriodWhileRunning() throws Exception {
		// Runs 1 to 3 set the period to 10 ms and run 4 sets it to -1, so exactly four runs
		// happen.
		CountingJob job = new CountingJob(4, 10, 4);
		new JobScheduler().addJob(job);
		assertTrue(job.done.await(5, TimeUnit.SECONDS));
		Thread.sleep(200);
		assertEquals(4, job.runs.get());
	}
}
