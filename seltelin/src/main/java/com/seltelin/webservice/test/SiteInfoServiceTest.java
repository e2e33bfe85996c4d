/*
 * Reads the site info for one fixed site id through the site info service of the ServiceManager
 * locator and prints its id. A null result would throw NullPointerException at the print.
 */
package com.seltelin.webservice.test;

import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.framework.ServiceManager;

public class SiteInfoServiceTest {

	public static void main(String[] args) {

		ServiceManager serviceManager =new ServiceManager();
		SiteInfoBO siteInfoBO = serviceManager.getLocator().getSiteInfoService().getSiteInfo("01018E39E2FFC0AE3281000B0C4FFCBC");
		System.out.println("SiteID : "+siteInfoBO.getSiteId());
	}

}
