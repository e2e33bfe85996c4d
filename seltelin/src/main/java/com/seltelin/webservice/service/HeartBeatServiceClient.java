/*
 * Sends a heartbeat carrying the site information, as XML, to the site manager service and returns
 * the parsed reply, or null on any failure.
 */
package com.seltelin.webservice.service;

import com.seltelin.webservice.BO.HeartBeatBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.service.net.SiteManagerServiceStub;
import com.seltelin.webservice.util.XmlUtils;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class HeartBeatServiceClient extends SyamBaseWSClient {
	private static Logger log = Logger.getLogger(HeartBeatServiceClient.class);
	/**
	 * Both counters are static, so connection failures are counted across every instance and are
	 * not reset by a successful heartbeat.
	 */
	private static Integer failedCount = 0;
	private static Integer logCount = 0;

	public SiteMgrResponseBO sendHeartBeat() {
		SiteMgrResponseBO syamResponseBO = null;
		log.debug("Fetching SiteInfoDto...\n");
		HeartBeatBO heartBeatBO = new HeartBeatBO(getSiteInfoDto());
		String clientInfo = XmlUtils.marshall(heartBeatBO, "com.seltelin.webservice.BO.HeartBeatBO");

		try {
			SiteManagerServiceStub stub = getSiteManagerServiceStub();
			SiteManagerServiceStub.HeartBeat h = new SiteManagerServiceStub.HeartBeat();
			h.setClientInfo(clientInfo);
			log.debug("Calling SiteManagerService HeartBeat");
			SiteManagerServiceStub.HeartBeatResponse r = stub.heartBeat(h);
			String result = r.getHeartBeatResult();
			log.debug("HeartBeat Response : " + result);
			syamResponseBO = getResponse(result);

		} catch (RemoteException e) {
			log.warn("Unable to Connect to Server\n");
			Integer hrsToLogThreshold = 2880;
			// On the first pass a connection event is posted when a failure finds the count
			// already at 5, which is the sixth counted failure. After that an event is posted only
			// when the count reaches 2880. Each post resets the count, and the increment below
			// then leaves it at 1.
			if(failedCount >= 5 && logCount == 0){
				log.debug("Posting Event to SiteEventLog");
				postConnectionEvent();
				failedCount = 0;
				logCount++;
			}else if(failedCount >= hrsToLogThreshold){
				log.debug("Posting Event to SiteEventLog");
				postConnectionEvent();
				failedCount = 0;				
				logCount++;
			}
			failedCount++;
			log.debug("Failure # : " + failedCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return syamResponseBO;
	}
}
