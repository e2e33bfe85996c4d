/*
 * Starts at most one site-manager job at a time: the first start registers a new job with the
 * shared scheduler to run every 30000 ms from now, and later starts are ignored while one is held.
 * Stopping sets its period to -1 and clears the reference, which lets the next start create and
 * register a new job.
 */
package com.seltelin.webservice.si;

import com.seltelin.webservice.framework.SchedulerManager;
import com.seltelin.webservice.jobs.SiteManagerJob;

import java.util.Date;

import org.apache.log4j.Logger;

public class SiteJobManager {

    private static SiteJobManager instance = null;
    SiteManagerJob smJob = null;

    private static Logger log = Logger.getLogger(SiteJobManager.class);

    protected SiteJobManager() {

    }

    public static SiteJobManager getInstance() {
        if (instance == null) {
            instance = new SiteJobManager();
        }
        return instance;
    }

    public void initiateSiteManagerJob() {
        if (smJob == null) {
            log.debug("Starting SiteManager Job Queue Processing");
            smJob = new SiteManagerJob();
            smJob.setStartDate(new Date().getTime());
            smJob.setPeriod(30000);
            SchedulerManager.getInstance().addJob(smJob);
        } else {
            log.debug("SiteManager Job is already started, not starting.");
        }
    }

    public void stopSiteManagerJob() {
        log.debug("Stopping Site Manager Job Processing Queue");
        if (smJob != null) {
            smJob.setPeriod(-1);
            smJob = null;
        }
    }
}
