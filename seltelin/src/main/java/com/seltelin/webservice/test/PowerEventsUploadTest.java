/*
 * Gets the power events client from the Spring context under the bean name
 * PowerEventsUploadServiceClient. It uploads events 1 and 2 in one call and does not time the run.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.PowerEventsServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Power Events Upload Service Client
 *
 */
public class PowerEventsUploadTest {

	public static void main(String[] args) {
		
		PowerEventsServiceClient powerEventsServiceClient = (PowerEventsServiceClient)new 
		ClassPathXmlApplicationContext("/applicationContext.xml").getBean("PowerEventsUploadServiceClient");
		
		System.out.println("\nCalling Power Events Upload Service Client...\n");
		List<Integer> eventIdList = new ArrayList<Integer>();
		// Integer.valueOf may hand back cached instances for small values, whereas new Integer
		// always allocates.
		eventIdList.add(Integer.valueOf(1));
		eventIdList.add(Integer.valueOf(2));
		powerEventsServiceClient.callUploadPowerEvents(eventIdList);
		
	}

}
