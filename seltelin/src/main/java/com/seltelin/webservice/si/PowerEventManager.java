/*
 * Builds a power-events upload job that starts today at 16:45:00 local time and repeats every
 * 86400000 ms (24 hours), then registers it with the shared scheduler. Stopping sets the latest
 * job's period to 0 but keeps the reference.
 */
package com.seltelin.webservice.si;

import com.seltelin.webservice.framework.SchedulerManager;
import com.seltelin.webservice.jobs.PowerEventsJob;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class PowerEventManager {

    private static PowerEventManager instance = null;
    PowerEventsJob peJob = null;

    private static Logger log = Logger.getLogger(PowerEventManager.class);

    protected PowerEventManager() {

    }

    public static PowerEventManager getInstance() {
        if (instance == null) {
            instance = new PowerEventManager();
        }
        return instance;
    }

    public void schedulePowerEventsUpload() {
        log.debug("Scheduling Power Events to be Uploaded at 6.00pm");

        // Only hour, minute and second are overwritten, so the date stays today; a call made at
        // 20:00 gets a start time about three hours in the past.
        Calendar cal = Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, 16);
        cal.set(java.util.Calendar.MINUTE, 45);
        cal.set(java.util.Calendar.SECOND, 0);

        Date startOfDay = cal.getTime();
        long now = startOfDay.getTime();

        // Each call creates a new job, so peJob refers only to the most recently scheduled one.
        peJob = new PowerEventsJob();
        peJob.setStartDate(now);
        peJob.setPeriod(86400000L);

        SchedulerManager.getInstance().addJob(peJob);
    }

    public void stopPowerEventsUpload() {
        log.debug("Stopping Power Events Upload");
        if (null != peJob) {
            peJob.setPeriod(0);
        }
    }
}
