/*
 * Loads the site manager event log and returns it in the reverse of the order the DAO yields. The
 * static getSiteEvents asks the service locator for the ManagedSystemsServiceClient, takes its
 * site event DAO, and wraps every DTO from findAll in a SiteEventlogBO. It then builds the
 * reversed copy. If any step throws, the method logs a warning and returns whatever list it had at
 * that point, so callers always get a list and never null. The instance list set by the
 * constructor is separate from the list the static method builds.
 */
package com.seltelin.servlet.DO;

import com.seltelin.webservice.BO.SiteEventlogBO;
import com.seltelin.webservice.DAO.SiteEventlogDao;
import com.seltelin.webservice.DTO.SiteEventlogDto;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.ManagedSystemsServiceClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class of object for returning the site manager event list
 */
public class SiteManagerRegistrationEventListDO {
	
	private static Logger log = Logger.getLogger(SiteManagerRegistrationEventListDO.class);
	    
	/**
	 * Instance list, created empty by the constructor; getSiteEvents does not read it.
	 */
	private List<SiteEventlogBO> events;
	
	public SiteManagerRegistrationEventListDO(){
		events = new ArrayList<SiteEventlogBO>();
	}
	
	public void SiteManagerResgistrationEventListDO(){
	}
	
	public static List<SiteEventlogBO> getSiteEvents(){
		
		List<SiteEventlogBO> events = new ArrayList<SiteEventlogBO>();
		
		
		try {
			ServiceManager serviceManager = new ServiceManager();	
	
	        ManagedSystemsServiceClient managedSystemsServiceClient = (ManagedSystemsServiceClient)serviceManager.getLocator().
	     								lookupService("ManagedSystemsServiceClient");
	       

	        // With no DAO available, the method skips loading and returns the empty list.
	        if(managedSystemsServiceClient.getSiteEventLogDao() != null){
	        	
	        	SiteEventlogDao siteEventlogDao = managedSystemsServiceClient.getSiteEventLogDao();
	        	
	        	List<SiteEventlogDto> siteEventlogDto = new ArrayList<SiteEventlogDto>();
	        	siteEventlogDto = siteEventlogDao.findAll();
		        
		        for(SiteEventlogDto se : siteEventlogDto)
				{
		        	events.add(new SiteEventlogBO(se));
				}
		        
		        // reverse the order of the list
		        if( events.size() > 0)
		        {
		        	List<SiteEventlogBO> tempEvents = new ArrayList<SiteEventlogBO>();
		        	
		        	// Walks from the last index down to zero, so findAll results [a, b, c] come
		        	// back as [c, b, a].
		        	for(int index = (events.size()-1); index >= 0; index--)
		        	{
		        		tempEvents.add(events.get(index));
		        	}
			        events = tempEvents;
		        }
	        }
		}catch (Exception err) {
			// If the failure happened partway through the wrapping loop, the partly filled list is
			// returned unreversed.
			log.warn("Could not load site manager events: ");
			err.printStackTrace();
		}
		
		return events;
	}

}
