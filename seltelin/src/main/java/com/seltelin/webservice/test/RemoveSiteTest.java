/*
 * Gets the RegisterSyamServiceClient bean from the Spring context and calls removeSite with one
 * fixed site id. No timing or error handling surrounds the call.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.RegisterSyamServiceClient;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Tests removal of the site
 *
 */
public class RemoveSiteTest {

	public static void main(String[] args) {

		RegisterSyamServiceClient registerSyamServiceClient =(RegisterSyamServiceClient)new 
		ClassPathXmlApplicationContext("/applicationContext.xml").getBean("RegisterSyamServiceClient");
		
		registerSyamServiceClient.removeSite("01018E39E2FFC0AE3281000B0C4FF1B1");
	
	}

}
