package com.seltelin.webservice.test;

import com.seltelin.webservice.si.SiteJobManager;

/**
 * Load the pending jobs from the job table
 * 
 *
 */
public class LoadPendingJobsTest {

	public static void main(String[] args) {
		
		// The stop below acts on the same manager object that is initiated here.
		SiteJobManager siteJobManager =SiteJobManager.getInstance();
		siteJobManager.initiateSiteManagerJob();

		siteJobManager.stopSiteManagerJob();
		
	}
	
	

}
