/*
 * Builds a heartbeat job that starts now with a period of 30000 and hands it to the shared
 * SchedulerManager singleton. It then prints how long that took in whole seconds.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.framework.SchedulerManager;
import com.seltelin.webservice.jobs.HeartBeatJob;

import java.util.Date;

/**
 * Test file to add the heartbeat service using Scheduler Manager
 * 
 *
 */
public class HeartBeatSchedulerTest {

	public static void main(String[] args) {
		Date startTime =new Date();
		
		HeartBeatJob heartBeatJob=new HeartBeatJob();
		heartBeatJob.setStartDate(new Date().getTime());
		heartBeatJob.setPeriod(30000);
		SchedulerManager.getInstance().addJob(heartBeatJob);
		long endTime = (new Date().getTime() - startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime +"secs");
		
	}

}
