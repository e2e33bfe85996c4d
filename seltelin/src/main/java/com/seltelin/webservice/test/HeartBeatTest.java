package com.seltelin.webservice.test;

import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.HeartBeatServiceClient;

import java.util.Date;

/**
 * Test by calling the Heart Beat
 * 
 *
 */
public class HeartBeatTest {

	public static void main(String[] args) {
		Date startTime =new Date();

		// Looks up the heartbeat client by name through the locator of a newly created
		// ServiceManager, not a Spring context. The cast fails with ClassCastException if the
		// lookup returns another type.
		HeartBeatServiceClient heartBeatServiceClient =(HeartBeatServiceClient)new 
		ServiceManager().getLocator().lookupService("HeartBeatServiceClient");
		heartBeatServiceClient.sendHeartBeat();
		// Only the lookup and one heartbeat call are timed, so the result often rounds down to
		// 0secs.
		long endTime = (new Date().getTime() - startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime +"secs");
		
	}

}
