/*
 * Queues and uploads event-notification records to the site manager web service. persistEvent
 * wraps an event id as a waiting pending job. callUploadEvent loads the event record through the
 * injected DAO, combines it with the site information from the base client, marshals both to XML
 * and sends them with the service stub. The reply string becomes a response object through the
 * inherited getResponse. clearEvent deletes a record through the same DAO, so the DAO must be set
 * before either DAO-backed method is used.
 */
package com.seltelin.webservice.service;

import com.seltelin.utils.SpecialLogger;
import com.seltelin.webservice.BO.EventNotificationBO;
import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.BO.PendingJobDetailsBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.DAO.EventrecordsDao;
import com.seltelin.webservice.DTO.EventrecordsDto;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.net.SiteManagerServiceStub;
import com.seltelin.webservice.util.XmlUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EventNotificationServiceClient extends SyamBaseWSClient {
	
	private static Logger log = Logger.getLogger(EventNotificationServiceClient.class);
	private SpecialLogger slog = SpecialLogger.getInstance();	
	private EventrecordsDao eventRecordsDao = null;
	
	public EventrecordsDao getEventRecordsDao() {
		return eventRecordsDao;
	}

	public void setEventRecordsDao(EventrecordsDao eventRecordsDao) {
		this.eventRecordsDao = eventRecordsDao;
	}
	
	/**
	 * The event id becomes the only detail item of a new job with waiting status and
	 * event-notification type, stored through the service found in the locator. The logged job id
	 * is read after the store call.
	 */
	public void persistEvent(Integer eventId){
		List<PendingJobDetailsBO> jobDetailsList = new ArrayList<PendingJobDetailsBO>();
		
		PendingJobDetailsBO jobDetailsBO = new PendingJobDetailsBO();
		jobDetailsBO.setItemId(eventId);
		jobDetailsList.add(jobDetailsBO);
		
		PendingJobBO pendingJobBO = new PendingJobBO();
		pendingJobBO.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		pendingJobBO.setJobType(ServiceConstants.JOB_TYPE_EVENT_NOTIFICATION);
		pendingJobBO.setPendingJobDetails(jobDetailsList);
		
		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService siteJobsService = (SiteJobsPersistenceService) sm.getLocator().lookupService("SiteJobsPersistenceService");
		siteJobsService.persistPendingJob(pendingJobBO);
		slog.printlnd("jobId: " + pendingJobBO.getPendingJobId() + " - Event Record job queued (eventid: " + eventId + ").");
	}
	
	public SiteMgrResponseBO callUploadEvent(Integer eventId) {
		String clientInfo = null;
		
		log.debug("Fetching SiteInfoDto");
		// Without a DAO or an event id nothing is sent and null is returned.
		if(eventRecordsDao != null && eventId != null){
		
			log.debug("Fetching EventrecordsDto...");
			EventrecordsDto eventRecordsDto = eventRecordsDao.findById(eventId);
			
			//	Construct Event Notification BO
			log.debug("\nConstructing EventNotificationBO...\n");
			EventNotificationBO eventNotificationBO = new EventNotificationBO(getSiteInfoDto(),eventRecordsDto);
			
			//	Marshall to XML
			log.debug("\nConverting EventNotificationBO to XML...\n");
			clientInfo = XmlUtils.marshall(eventNotificationBO, "com.seltelin.webservice.BO.EventNotificationBO");
			
			try {
				SiteManagerServiceStub.UploadEvents uploadEvents = new SiteManagerServiceStub.UploadEvents();
				uploadEvents.setEventInfo(clientInfo);
				log.debug("Calling SiteManagerService");
				SiteManagerServiceStub.UploadEventsResponse response = getSiteManagerServiceStub().uploadEvents(uploadEvents);
				String status = response.getUploadEventsResult();
				log.debug("Event Upload Status : " + status);
				return getResponse(status);
			} catch (RemoteException e) {
				log.warn("Error : Unable to Connect to Server");
				e.printStackTrace();
				// A connection failure yields a response carrying the could-not-connect message
				// instead of null, so callers can tell it apart from other errors, which return
				// null.
				SiteMgrResponseBO notConnected = new SiteMgrResponseBO();
				notConnected.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);
				return notConnected;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public void clearEvent(EventrecordsDto eventRecordsDtoSQ2) {
		eventRecordsDao.delete(eventRecordsDtoSQ2);
	}

}
