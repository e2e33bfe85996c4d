/*
 * Batch job that fetches application usage from one managed system by its IP address and stores
 * each returned record through the shared AppUsageDAO.
 */
package com.seltelin.appusage;

import com.seltelin.agent.ApplicationUsageInfo;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.batch.Job;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GetAppUsageJob extends Job {
	private static Logger log = Logger.getLogger(GetAppUsageJob.class);
	private ManagedSystem ms = null;

	public GetAppUsageJob(ManagedSystem ms)
	{
		this.ms = ms;
	}

	@Override
	public void execute()
	{
		try
		{
			AppUsageDAO dao = AppUsageDAO.getInstance();
			ApplicationUsageInfo appusage = null;

			try
			{
				// If the system cannot be reached, the failure is logged at debug level and
				// appusage stays null, so nothing is stored.
				appusage = new ApplicationUsageInfo(this.ms.getIpAddress());
			}
			catch(Exception e)
			{
				log.debug("could not get application usage info for " + this.ms.getIpAddress());
			}

			if(appusage != null)
			{
				List<AppUsageRecord> al = appusage.getAppUsageRecord();
				int i = 0;

				while(i < al.size())
				{
					AppUsageRecord r = al.get(i);

					dao.addAppUsageRecord(r, this.ms.getManagedSystem_ID());
					i++;
				}
			}
		}
		catch(Exception e)
		{
			// A database error on one record stops the loop, and the later records are skipped.
			e.printStackTrace();
		}
	}
}
