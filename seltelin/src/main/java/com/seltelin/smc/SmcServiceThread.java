package com.seltelin.smc;

import org.apache.log4j.Logger;

/**
 * The UI side of the monitor: the web console talks to the monitor through its RMI service
 * (SmcServiceInterface, bound when the monitor starts); this thread reports that service ready.
 */
public class SmcServiceThread implements Runnable {
	private static Logger log = Logger.getLogger(SmcServiceThread.class);

	private CentralMonitor monitor;

	public SmcServiceThread(CentralMonitor monitor) {
		this.monitor = monitor;
	}

	public void run() {
		// Only logs. Running this thread binds nothing, so it does not make the RMI service
		// available.
		log.info("UI service ready: " + monitor.getClass().getSimpleName() + " answers the web console over RMI");
	}
}
