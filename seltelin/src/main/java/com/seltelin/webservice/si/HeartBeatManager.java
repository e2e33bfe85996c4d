/*
 * Holds a single lazily created heartbeat job and hands it to the shared scheduler to run every
 * 30000 ms, starting at the moment of the call; stopping sets the job's period to -1 and clears
 * the reference, so the next start builds a fresh job.
 */
package com.seltelin.webservice.si;

import com.seltelin.webservice.framework.SchedulerManager;
import com.seltelin.webservice.jobs.HeartBeatJob;

import java.util.Date;

import org.apache.log4j.Logger;

public class HeartBeatManager {
    
    private static HeartBeatManager instance = null;
    HeartBeatJob hbJob = null;
    
    private static Logger log = Logger.getLogger(HeartBeatManager.class);

    protected HeartBeatManager() {
        
    }

    public static HeartBeatManager getInstance() {        
        if(instance == null)
        {
            instance = new HeartBeatManager();
        }        
        return instance;
    }
    
    public void initiateHeartBeat()
    {
        log.debug("Starting HeartBeat");
        // A second start without a stop reuses the same job object and passes it to addJob again.
        if(hbJob == null)
        {
            hbJob = new HeartBeatJob();
        }
        hbJob.setStartDate(new Date().getTime());
        hbJob.setPeriod(30000);
        SchedulerManager.getInstance().addJob(hbJob);
    }
    
    public void stopHeartBeat()
    {
        log.info("Stopping Site Manager Heart Beat");
        if(hbJob != null)
        {
            hbJob.setPeriod(-1);
            hbJob = null;
        }
    }
}
