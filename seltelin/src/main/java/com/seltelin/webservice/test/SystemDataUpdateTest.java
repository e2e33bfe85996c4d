/*
 * Loads the Spring context, gets the system data update client, and asks it to update the data for
 * one fixed system GUID. It then prints the elapsed whole seconds.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.SystemDataUpdateServiceClient;

import java.util.Date;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test the System data service by invoking the code 
 *
 */
public class SystemDataUpdateTest {

	public static void main(String[] args) {
		ApplicationContext appContext  = new ClassPathXmlApplicationContext("/applicationContext.xml");
		
		// The clock starts after the context is built, so only the bean lookup and the update call
		// are timed, not Spring startup.
		Date startTime =new Date();
		
		SystemDataUpdateServiceClient systemDataUpdateServiceClient =(SystemDataUpdateServiceClient)appContext.getBean("SystemDataUpdateServiceClient");
		System.out.println("\nCalling System Data Update Service Client...\n");
		systemDataUpdateServiceClient.updateSystemData("010281D1E3FFC0A83264001676B069BF");
				
		long endTime =(new Date().getTime()-startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime+"secs");
				
	}

}
