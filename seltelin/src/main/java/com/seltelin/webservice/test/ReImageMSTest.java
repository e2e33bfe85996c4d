/*
 * Gets the managed systems client from the Spring context and asks it to reimage one fixed system
 * with one fixed primary image GUID. The run is not timed.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.ManagedSystemsServiceClient;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test file to ReImage a specific managed system.
 * 
 *
 */
public class ReImageMSTest {

	public static void main(String[] args) {
		ManagedSystemsServiceClient managedSystemsServiceClient = (ManagedSystemsServiceClient)new 
		ClassPathXmlApplicationContext("/applicationContext.xml").getBean("ManagedSystemsServiceClient");
		System.out.println("\nCalling ReImage Managed System Service ...\n");
		
		
		String sysGuid = "010281D1E3FFC0A83264001676B069BF" ;
		String nodePrimaryImageGUID = "020281D1E3FFC0A83264001676B069CC" ;
		// Argument order matters: the system GUID comes first and the image GUID second.
		managedSystemsServiceClient.callReimageManagedSystem(sysGuid,nodePrimaryImageGUID);
	}

}
