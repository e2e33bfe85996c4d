/*
 * Registers a site through the SiteRegistrationManager singleton instead of a Spring bean. It
 * fills a SiteInfoBO with a fixed site id, password, names, licence number, support dates and
 * capacities, calls registerSite, and reports the elapsed whole seconds.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.si.SiteRegistrationManager;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

/**
 * Register SYAM using the 'SiteRegistrationManager'
 *
 */
public class RegisterSyamTest2 {

	public static void main(String[] args) {

		Date startTime =new Date();
		
		SiteRegistrationManager siteRegistrationManager =SiteRegistrationManager.getInstance();
		SiteInfoBO siteInfoBO =new SiteInfoBO();
		siteInfoBO.setSiteId("01018E39E2FFC0AE3281000B0C4FFABA");
		// The sitemanager.ip system property overrides the site manager address; without it the
		// built-in default is used.
		siteInfoBO.setSiteManagerIp(System.getProperty("sitemanager.ip", "192.168.200.158"));
		siteInfoBO.setSitePassword("<site-password>");
		siteInfoBO.setSyamSiteName("Lakeside Lodge");
		siteInfoBO.setSyamLocation("Rivertown");
		siteInfoBO.setLicenceSerialNumber("0000001");
		// Activation and expiration are both set to the current moment, so the support window has
		// no length.
		siteInfoBO.setSupportActivationDate(Calendar.getInstance().getTime());
		siteInfoBO.setSupportExpirationDate(Calendar.getInstance().getTime());
		siteInfoBO.setMaxServersCapacity(new Short("10"));
		siteInfoBO.setMaxDesktopsCapacity(new Short("100"));
		// Only RemoteException is caught and reported as a connection failure, and the elapsed
		// time is still printed after it. Any other exception escapes main before the timing line
		// runs.
		try {
			siteRegistrationManager.registerSite(siteInfoBO);
		} catch (RemoteException e) {
			System.out.println("Unable to Connect to Server");
		}

		long endTime =(new Date().getTime()-startTime.getTime())/1000;
		System.out.println("\n\nElapsed Time : "+endTime+"secs");
		
	}

}
