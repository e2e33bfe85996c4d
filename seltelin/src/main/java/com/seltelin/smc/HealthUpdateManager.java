package com.seltelin.smc;

/**
 * Throttles the health packets the monitor handles: of each cycle of <code>totalPerCycle</code> packets,
 * the first <code>acceptPerCycle</code> are handled and the rest dropped.
 */
public class HealthUpdateManager {
	private static HealthUpdateManager instance = null;

	private int acceptPerCycle;
	private int totalPerCycle;
	private int count = 0;

	private HealthUpdateManager(Integer acceptPerCycle, Integer totalPerCycle) {
		// A null total gives a cycle of 1, and a null accept count handles every packet of the
		// cycle.
		this.totalPerCycle = (totalPerCycle == null) ? 1 : totalPerCycle.intValue();
		this.acceptPerCycle = (acceptPerCycle == null) ? this.totalPerCycle : acceptPerCycle.intValue();
	}

	public static synchronized HealthUpdateManager getInstance(Integer acceptPerCycle, Integer totalPerCycle) {
		// The first call fixes the counts, so a call to getInstance() before a configured one
		// leaves all packets handled.
		if (instance == null) instance = new HealthUpdateManager(acceptPerCycle, totalPerCycle);
		return instance;
	}

	public static synchronized HealthUpdateManager getInstance() {
		return getInstance(null, null);
	}

	/** Whether the next health packet is to be handled. */
	public synchronized boolean acceptPacket() {
		boolean accept = count < acceptPerCycle;
		// Math.max keeps a total of 0 or less from dividing by zero. With accept 2 and total 5,
		// packets 0 and 1 are handled, 2 to 4 dropped, then it repeats.
		count = (count + 1) % Math.max(totalPerCycle, 1);
		return accept;
	}
}
