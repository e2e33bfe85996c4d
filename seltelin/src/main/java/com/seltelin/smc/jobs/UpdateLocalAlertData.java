/*
 * Job that asks one managed system for the local alert records written after the highest index
 * already stored for its GUID. It hands that index to SystemLocalNoteCtrl and sends a set request.
 */
package com.seltelin.smc.jobs;

import com.seltelin.agent.SystemLocalNoteCtrl;
import com.seltelin.localalert.LocalAlertDAO;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.batch.Job;

import org.apache.log4j.Logger;

/**
 * Requests LocalAlert data written since the last request,
 * through the SystemLocalNoteCtrl module.
 */
public class UpdateLocalAlertData extends Job {

	private ManagedSystem ms = null;
	private Logger log = Logger.getLogger(UpdateLocalAlertData.class);

	public UpdateLocalAlertData (ManagedSystem ms) {
		this.ms = ms;
	}

	public void execute() {
		try {
			LocalAlertDAO dao = LocalAlertDAO.getInstance();
			// Any failure inside this block is dropped without logging, so the outer handler only
			// sees errors from getting the DAO.
			try{
				int index = dao.getMaxIdx(ms.getGuid());
				SystemLocalNoteCtrl ctrl = new SystemLocalNoteCtrl(ms.getIpAddress());
				log.debug("Requesting LocalAlert data (" + index + ") from " + ms.getIpAddress());
				ctrl.setIdx(index);
				ctrl.processSetRequest();
			}catch(Exception e){
				
			}
		} catch (Exception e) {
			log.debug("PROBLEM RUNNING UpdateLocalAlertData JOB: ");
			e.printStackTrace();

		}
	}
}
