/*
 * Loads the Spring context from the classpath, gets the event notification client bean, asks it to
 * upload the event with id 1, and prints the elapsed whole seconds.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.EventNotificationServiceClient;

import java.util.Date;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class EventNotificationTest {

	public static void main(String[] args) {
		Date startTime =new Date();

		EventNotificationServiceClient eventNotificationServiceClient =(EventNotificationServiceClient)new 
		ClassPathXmlApplicationContext("/applicationContext.xml").getBean("EventNotificationServiceClient");

		eventNotificationServiceClient.callUploadEvent(new Integer(1));

		// Integer division by 1000 truncates, so a run of 1999 ms prints 1secs.
		long endTime = (new Date().getTime() - startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime +"secs");
		
	}
	

}
