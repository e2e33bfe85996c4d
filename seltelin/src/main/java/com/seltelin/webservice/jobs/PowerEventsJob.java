/*
 * Job that asks the power-events upload client to persist events for a 24-hour window ending at
 * 16:45 of the current day.
 */
package com.seltelin.webservice.jobs;

import com.seltelin.utils.batch.Job;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.PowerEventsServiceClient;

import java.util.Calendar;
import java.util.Date;

public class PowerEventsJob extends Job {
	
	ServiceManager sm = new ServiceManager();
	SiteMgrResponseBO peResponseBO;
	@Override
	public void execute() {
		//  Upload window ends today at 16:45:00
		Calendar c = Calendar.getInstance();
		c.set (Calendar.HOUR_OF_DAY, 16);
		c.set (Calendar.MINUTE, 45);
		c.set (Calendar.SECOND, 0);
		Date todayEnd = c.getTime();
		long endTime = todayEnd.getTime();
		// 86400000 ms is 24 hours, so the window starts at 16:45 the day before. The end is
		// today's 16:45 whether the job runs before or after that time.
		long startTime = todayEnd.getTime() - 86400000L;

		
		PowerEventsServiceClient peClient = (PowerEventsServiceClient) sm.getLocator().lookupService("PowerEventsUploadServiceClient");

		//	Persist power events
		peClient.persistPowerEvents(startTime, endTime);

	}

}
