/*
 * Loads the Spring context, gets the managed systems client, and asks it to remove the same three
 * fixed system GUIDs that the initial upload driver sends. It prints the elapsed whole seconds.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.service.ManagedSystemsServiceClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Remove Server Systems
 * 
 *
 */
public class RemoveManagedSystemsTest {

	public static void main(String[] args) {
		Date startTime =new Date();
		
		List<String> sysGUIDList = new ArrayList<String>();
		
		ManagedSystemsServiceClient managedSystemsServiceClient = (ManagedSystemsServiceClient)new
		ClassPathXmlApplicationContext("/applicationContext.xml").getBean("ManagedSystemsServiceClient");
		sysGUIDList.add("01018E39E2FFC0A8320A0030482B6030");
		sysGUIDList.add("010281D1E3FFC0A83264001676B069BF");
		sysGUIDList.add("0101771B22FFC0A83272000E0C4A3853");
		System.out.println("\nCalling Managed System Upload Service Client...\n");
		
		// The whole list is passed in one call rather than one GUID at a time.
		managedSystemsServiceClient.callRemoveManagedSystems(sysGUIDList);
		// startTime was set before the Spring context was loaded, so container startup is included
		// in the seconds shown, truncated by integer division.
		long endTime =(new Date().getTime()-startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime+"secs");
		
	}
		
}
