package com.seltelin.powerwattage;

import com.seltelin.agent.PowerInfo;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.batch.Job;

import org.apache.log4j.Logger;

public class GetPowerInfoJob extends Job {

	/** Logger */
	private static Logger log = Logger.getLogger(GetPowerInfoJob.class);
	private ManagedSystem managedSystem = null;

	public GetPowerInfoJob(ManagedSystem ms) {
		managedSystem = ms;
	}

	/*
	 *
	 * To avoid putting bad data in the DB, check for node OS type and don't retrieve info
	 * for OS X or Linux nodes. OS check is not full proof, but reduces workload
	 *
	 * (non-Javadoc)
	 * @see com.seltelin.utils.batch.Job#execute()
	 */
	@Override
	public void execute() {
		// Any failure in the OS check or in building PowerInfo is only logged at debug level and
		// leaves powerInfo null, so nothing is written for this system.
		try {
			PowerWattageDAO db = PowerWattageDAO.getInstance();

			PowerInfo powerInfo = null;
			try{
				String osName = managedSystem.getSystemOs().toUpperCase();
				// Case-insensitive match, since osName is upper-cased: any OS string containing
				// "OS X" or "LINUX" is skipped.
				if (osName.indexOf("OS X") == -1 && osName.indexOf("LINUX") == -1){
					powerInfo = new PowerInfo(managedSystem.getIpAddress());
				}
			} catch (Exception e){
				log.debug("could not get power info for "+managedSystem.getIpAddress());
			}
			if (powerInfo != null){
				// Every record is stored under this system's ID.
				for (WattageHoursRecord rec:powerInfo.getWattageRecords()){
					db.addWattageRecord(rec, managedSystem.getManagedSystem_ID());
				}

				for (PowerRecord rec:powerInfo.getPowerRecords()){
					db.addPowerRecord(rec, managedSystem.getManagedSystem_ID());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
