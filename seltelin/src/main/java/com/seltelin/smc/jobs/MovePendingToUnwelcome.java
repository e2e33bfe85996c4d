package com.seltelin.smc.jobs;

import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.utils.batch.Job;

import org.apache.log4j.Logger;

/**
 * A Job that moves all pending systems to the unwelcome systems list.
 */
public class MovePendingToUnwelcome extends Job {
    private static Logger log = Logger.getLogger(MovePendingToUnwelcome.class);
    private String guid = null;
	private String ip = null;

    /**
     * Moves the pending systems if there are any.
     */
    public void execute() {
    	try {
			log.debug ("Moving pending systems to unwelcome systems list");
			ManagedSystemsManager msm = ManagedSystemsManager.getInstance();
			log.debug ("count of Pending systems " + msm.countPendingSystems());
			// A move is attempted only when at least one pending system exists. Errors are logged
			// as warnings and never rethrown.
			if (msm.countPendingSystems() > 0) {
				msm.MovePendingToUnwelcome ();
			}
		} catch (Exception e) {
			log.warn(e);
		}
    }
}
