/*
 * Builds a Spring context from /applicationContext.xml when the class initialises, then shares its
 * ServiceLocator bean through getLocator.
 */
package com.seltelin.webservice.framework;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ServiceManager {
	/**
	 * Gets service proxies
	 */
	static ServiceLocator locator = (ServiceLocator) new ClassPathXmlApplicationContext("/applicationContext.xml").getBean("ServiceLocator");
	
	public ServiceLocator getLocator() {
		return ServiceManager.locator;
	}

}
