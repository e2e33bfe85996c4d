/*
 * Loads the Spring context and gets the RegisterSyamServiceClient bean without calling it. A run
 * therefore only shows that the configuration can build that bean.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.RegisterSyamServiceClient;

import java.util.Date;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the 'RegisterSyamServiceClient' from the applicationContext file
 *
 */
public class RegiterSyamTest {

	public static void main(String[] args) {

		ApplicationContext appContext  = new ClassPathXmlApplicationContext("/applicationContext.xml");
		// Timing starts after the context is built, so it covers only the bean lookup and often
		// rounds down to 0secs.
		Date startTime =new Date();
		RegisterSyamServiceClient registerSyamServiceClient =(RegisterSyamServiceClient)appContext.getBean("RegisterSyamServiceClient");
	
		long endTime =(new Date().getTime()-startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime+"secs");
		
	}
	

}
