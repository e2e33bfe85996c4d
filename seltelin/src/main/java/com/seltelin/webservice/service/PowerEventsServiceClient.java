/*
 * Queues power-event uploads as pending jobs and sends power-event records to the site manager
 * service. persistPowerEvents reads the records in a time window through the injected
 * PowereventrecordsDao and stores one waiting job through SiteJobsPersistenceService, with one
 * detail row per record id. callUploadPowerEvents loads records by id, wraps them with the
 * inherited site info, marshals the result to XML, uploads it through the inherited stub and
 * parses the reply with getResponse. Both methods do nothing useful until the DAO is set.
 */
package com.seltelin.webservice.service;

import com.seltelin.utils.SpecialLogger;
import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.BO.PendingJobDetailsBO;
import com.seltelin.webservice.BO.PowerEventsUploadBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.DAO.PowereventrecordsDao;
import com.seltelin.webservice.DTO.PowereventrecordsDto;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.net.SiteManagerServiceStub;
import com.seltelin.webservice.util.XmlUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PowerEventsServiceClient extends SyamBaseWSClient {

	// power events-specific stuff
	private PowereventrecordsDao powerEventRecordsDao = null;

	private static Logger log = Logger.getLogger(PowerEventsServiceClient.class);
	private SpecialLogger slog = SpecialLogger.getInstance();

	public PowereventrecordsDao getPowerEventRecordsDao() {
		return powerEventRecordsDao;
	}

	public void setPowerEventRecordsDao(
			PowereventrecordsDao powerEventRecordsDao) {
		this.powerEventRecordsDao = powerEventRecordsDao;
	}

	/**
	 * Returns without queueing when the DAO is unset, either bound is null, or startTime is not
	 * below endTime, so start 100 with end 100 is rejected. The bounds are passed unchanged to
	 * findEventsOfPast24Hours. If no record is found, a job with no details is still queued.
	 */
	public void persistPowerEvents(Long startTime, Long endTime) {
		// The empty list is replaced by the DAO result before use, so the loop depends on that
		// call not returning null.
		List<PowereventrecordsDto> powerEventRecords = new ArrayList<PowereventrecordsDto>();
		
		if (this.powerEventRecordsDao == null)
			return;
		
		if(startTime == null || endTime == null || startTime >= endTime){
			return;
		}

		// Prepare the eventrecords list
		log.debug("Fetching PowerEventRecordDtos");
		powerEventRecords = this.powerEventRecordsDao.findEventsOfPast24Hours(startTime, endTime);
		

		List<PendingJobDetailsBO> pendingJobsDetails = new ArrayList<PendingJobDetailsBO>();

		// Traversing a list of PowereventrecordsDtos to
		// prepare one insert msg to unify multiple inserts
		PendingJobDetailsBO itemBO = null;
		// Only feeds the log line; it ends as the last record's id, or stays -1 when no record was
		// found.
		Integer powereventrecord_id = -1;
		for (Iterator<PowereventrecordsDto> iter = powerEventRecords.iterator(); iter.hasNext();) {
			itemBO = new PendingJobDetailsBO();
			itemBO.setItemId(((PowereventrecordsDto)(iter.next())).getPowereventrecordId());
			powereventrecord_id = itemBO.getItemId();
			pendingJobsDetails.add(itemBO);
		}

		PendingJobBO args = new PendingJobBO();

		// Prepare job object
		args.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		args.setJobType(ServiceConstants.JOB_TYPE_POWER_EVENTS_UPLOAD);
		args.setPendingJobDetails(pendingJobsDetails);

		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService service = (SiteJobsPersistenceService) sm
				.getLocator().lookupService("SiteJobsPersistenceService");

		service.persistPendingJob(args);
		slog.printlnd("jobId: " + args.getPendingJobId() + " - Power Event Record job queued. (powereventrecord_id: " + powereventrecord_id + ")");
	}

	/**
	 * Returns null when the DAO is unset or the id list is null or empty. Ids with no stored
	 * record are skipped, so the upload may carry fewer records than ids, or none at all.
	 */
	public SiteMgrResponseBO callUploadPowerEvents(List<Integer> eventIds) {
		SiteMgrResponseBO returnBO = null;

		String argsAsXml = null;
		String response;
		List<PowereventrecordsDto> eventRecordsList = new ArrayList<PowereventrecordsDto>();
		PowereventrecordsDto eventsDto = null;

		if (this.powerEventRecordsDao == null || eventIds == null || eventIds.size() <=0)
			return returnBO;

		// Prepare the event records list
		log.debug("Fetching PowerEventRecordDtos");
		for (Iterator<Integer> iter = eventIds.iterator(); iter.hasNext();) {
			eventsDto = this.powerEventRecordsDao.findById(iter.next());
			
			if(eventsDto != null){
				eventRecordsList.add(eventsDto);
			}
		}

		// Now construct the arg to send
		log.debug("Constructing PowerEventsUploadBO");
		PowerEventsUploadBO powerEventsUploadBO = new PowerEventsUploadBO(
				this.getSiteInfoDto(), eventRecordsList);
		
		log.debug("Converting PowerEventsUploadBO to XML");
		// Marshalling happens before the try block, so its exceptions reach the caller directly.
		argsAsXml = XmlUtils.marshall(powerEventsUploadBO, "com.seltelin.webservice.BO.PowerEventsUploadBO");
		
		// Now get the service
		try {
			SiteManagerServiceStub.UploadPowerEvents uploadPowerEventsObject = new SiteManagerServiceStub.UploadPowerEvents();
			
			uploadPowerEventsObject.setPEventInfo(argsAsXml);
			
			
			log.debug("Calling SiteManagerService to Upload Power Events");
			SiteManagerServiceStub.UploadPowerEventsResponse uploadPowerEventsResponseObj = this.getSiteManagerServiceStub()
					.uploadPowerEvents(uploadPowerEventsObject);

			
	
			response = uploadPowerEventsResponseObj.getUploadPowerEventsResult();
			
			log.debug("Power Events Upload Status : \n" + response);

			// Prepare the return object
			returnBO = getResponse(response);

		} catch (RemoteException e) {
			log.debug("Error : Unable to Connect to Server");
			returnBO = new SiteMgrResponseBO();
			returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);
		} catch (Exception ex) {
			// Any exception other than RemoteException is only printed, and the method returns
			// null.
			ex.printStackTrace();
		}
		// Return the status to the caller
		return returnBO;
	}

}
