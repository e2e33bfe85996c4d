/*
 * Job that refreshes the stored report data for one managed system. It gathers system info and a
 * fixed set of resource metrics from the given IP, then passes them with the GUID to
 * ManagedSystemsManager.
 */
package com.seltelin.smc.jobs;

import com.seltelin.agent.ResourceCollection;
import com.seltelin.agent.SoftwareInfo;
import com.seltelin.agent.SystemInfo;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.utils.batch.Job;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AddReportData extends Job {
	private Logger log = Logger.getLogger(
			"com.seltelin.smc.jobs.AddReportData");
	private String guid = null;
	private String ip = null;

	public AddReportData(final String guid, final String ip) {
		this.guid = guid;
		this.ip = ip;
	}

	@Override
	public void execute() {
		try {
			final SystemInfo info        = new SystemInfo(ip);
			// No software info is gathered; null is passed through to the update as it stands.
			final SoftwareInfo softInfo  = null;
			final ManagedSystemsManager man = ManagedSystemsManager.getInstance();
			// Metric codes to collect from the system
			final int[] metrices = {
					1792,
					1024,
					1280,
					2048,
					5,
					4,
					1,
					2,
					9,
					6
					};
			final ResourceCollection res = new ResourceCollection(ip, metrices);

			// Updates DB
			man.updateManagedSytemReportData(guid, info, softInfo, res);
		} catch (Exception e) {
			// Any failure, in collection or in the update, is logged here and not rethrown, so the
			// job always ends normally.
			log.log(Level.WARNING, "Could not update info for: " + guid + "(" + ip + ")", e);
		}

	}

}
