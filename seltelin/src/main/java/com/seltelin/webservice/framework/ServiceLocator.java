package com.seltelin.webservice.framework;

import com.seltelin.webservice.service.SiteInfoService;
import com.seltelin.webservice.service.SyamBaseWSClient;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This is a simple service locator to construct and conduct various
 * lookup operations
 */

public class ServiceLocator {

	/**
	 * Static, so every ServiceLocator instance shares it, and setServices on one replaces it for
	 * all.
	 */
	private static Map<String, Object> services = new HashMap<String, Object>();
	private static ApplicationContext ac = null;
	
	/**
	 * Loads applicationContext.xml from the classpath root on first use and reuses it afterwards.
	 */
	private static ApplicationContext getApplicationContext() {
		if (null == ac) {
			ac = new ClassPathXmlApplicationContext("/applicationContext.xml");
		}
		return ac;
	}
	
	/**
	 * Looks up a service client bean by name, falling back to the local
	 * service map when no application context is available.
	 *
	 * @param serviceName the bean name
	 * @return the service client
	 */
	public Object lookupService(final String serviceName) {
		SyamBaseWSClient bean = null;
		ApplicationContext ac = getApplicationContext();

		if (null != ac) {
			// The bean must be a SyamBaseWSClient, or the cast throws ClassCastException.
			bean = (SyamBaseWSClient) ac.getBean(serviceName);
		}
		else {
			bean = (SyamBaseWSClient)getServices().get(serviceName);
		}
		return bean;
	}

	/**
	 * @return the SiteInfoService
	 */
	public SiteInfoService getSiteInfoService() {
		ApplicationContext ac = getApplicationContext();
		return (SiteInfoService)ac.getBean(ServiceConstants.SERVICE_PROXY_SITE_INFO_SERVICE);
	}

	public Map<String, Object> getServices() {
		// Restores an empty map if setServices was given null.
		if (services == null) {
			services = new HashMap<String, Object>();
		}
		return services;
	}

	public void setServices(Map<String, Object> services) {
		ServiceLocator.services = services;
	}


}
