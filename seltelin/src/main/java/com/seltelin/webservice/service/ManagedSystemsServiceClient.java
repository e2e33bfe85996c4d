/*
 * Queues managed-system work as pending jobs and sends managed-system data to the site manager
 * service. The persist methods build a waiting PendingJobBO with a job type and one detail row per
 * system, look up SiteJobsPersistenceService through a new ServiceManager's locator, store the job
 * there, then log the job id. The call methods build a BO from the inherited site info, plus
 * records read through the injected ManagedsystemsDao where needed, marshal it to XML, send it
 * through the inherited SiteManagerServiceStub and turn the reply string into a SiteMgrResponseBO
 * with getResponse. Upload and remove calls also change each system's accepted state through the
 * ManagedSystemsManager singleton. The DAO must be set before the upload and update calls, which
 * otherwise return null or an error response.
 */
package com.seltelin.webservice.service;

import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.utils.SpecialLogger;
import com.seltelin.webservice.BO.ManagedSystemBO;
import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.BO.PendingJobDetailsBO;
import com.seltelin.webservice.BO.ReimageManagedSystemBO;
import com.seltelin.webservice.BO.RemoveManagedSystemBO;
import com.seltelin.webservice.BO.ResyncBO;
import com.seltelin.webservice.BO.SiteEventlogBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.BO.SystemDataUpdateBO;
import com.seltelin.webservice.BO.SystemsUploadBO;
import com.seltelin.webservice.DAO.ManagedsystemsDao;
import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.jobs.InitUploadList;
import com.seltelin.webservice.service.net.SiteManagerServiceStub;
import com.seltelin.webservice.sitejobqueue.SiteJobController;
import com.seltelin.webservice.util.XmlUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Relies on getSiteInfoDto, getSiteManagerServiceStub and getResponse from SyamBaseWSClient; each
 * call method that reaches the remote service maps a RemoteException to a response whose message
 * is RESPONSE_COULD_NOT_CONNECT.
 */
public class ManagedSystemsServiceClient extends SyamBaseWSClient {
	// managed systems-specific stuff
	private ManagedSystemsManager msmanager = ManagedSystemsManager.getInstance();
	/**
	 * Stays null until setManagedSystemDao is called; callNewSystemsUpload, callInitialUpload and
	 * callUpdateSystemData check it before touching it.
	 */
	private ManagedsystemsDao managedSystemDao = null;
	
	private static Logger log = Logger.getLogger(ManagedSystemsServiceClient.class);
	/**
	 * Shared by the persist methods to write one line per queued job, including the job id read
	 * back from the job object.
	 */
	private static SpecialLogger slog = SpecialLogger.getInstance();

	public ManagedsystemsDao getManagedSystemDao() {
		return managedSystemDao;
	}

	public void setManagedSystemDao(ManagedsystemsDao managedSystemDao) {
		this.managedSystemDao = managedSystemDao;
	}

	/**
	 * Queues a single add-new job whose detail list has one entry per id, in list order. The list
	 * must not be null, since its iterator is taken without a check; an empty list still queues a
	 * job, with no details, and logs an empty msid.
	 */
	public void persistAddNewSystemsRequest(List<String> argManagedSystemIds) {
		List<PendingJobDetailsBO> pendingJobsDetails = new ArrayList<PendingJobDetailsBO>();

		// Traversing a list of managed system ids to
		// prepare one insert msg to unify multiple inserts
		PendingJobDetailsBO itemBO = null;
		// Only feeds the log line, and after the loop it holds the last id, so ids [a, b] log msid
		// b.
		String msid = "";
		for (Iterator<String> iter = argManagedSystemIds.iterator(); iter
				.hasNext();) {
			itemBO = new PendingJobDetailsBO();
			itemBO.setManagedSystemId(iter.next());
			msid = itemBO.getManagedSystemId();
			pendingJobsDetails.add(itemBO);
		}

		PendingJobBO args = new PendingJobBO();
		args.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		args.setJobType(ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_ADD_NEW);
		args.setPendingJobDetails(pendingJobsDetails);

		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService service = (SiteJobsPersistenceService) sm
				.getLocator()
				.lookupService("SiteJobsPersistenceService");
		
		// The job id in the log line is read from args only after persistPendingJob returns.
		service.persistPendingJob(args);
		slog.printlnd("jobId: " + args.getPendingJobId() + " - Full Update/Add New System job queued. (msid: " + msid + ")");
	}

	/**
	 * Queues a resync job that has a type and status but no detail rows.
	 */
	public void persistResync() {
		PendingJobBO args = new PendingJobBO();
		
		// Prepare args object
		args.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		args.setJobType(ServiceConstants.JOB_TYPE_RESYNC);

		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService service = (SiteJobsPersistenceService) sm
				.getLocator()
				.lookupService("SiteJobsPersistenceService");
		
		service.persistPendingJob(args);
		slog.printlnd("jobId: " + args.getPendingJobId() + " - Resync job queued.");
	}

	/**
	 * Sends only the site info; there is no DAO or argument check. If getResponse or any other
	 * step throws something other than RemoteException, the stack trace is printed and null is
	 * returned.
	 */
	public SiteMgrResponseBO callResync() {
		// Local variables
		// arguments to the service will be here
		ResyncBO resyncBO = null;
		String argsAsXml = null;
		String response;
		SiteMgrResponseBO returnBO = null;

		// First construct the arg to send
		log.debug("Constructing ResyncBO ");

		resyncBO = new ResyncBO(this.getSiteInfoDto());
		
		log.debug("Converting ResyncBO to XML");
		
		// The marshall call sits outside the try block, so anything it throws reaches the caller
		// instead of being turned into a response.
		argsAsXml = XmlUtils.marshall(resyncBO, "com.seltelin.webservice.BO.ResyncBO");
		
		// Now get the service
		try {
			SiteManagerServiceStub.Resync resyncObject = new SiteManagerServiceStub.Resync();
			resyncObject.setResyncInfo(argsAsXml);
			
			log.debug("Calling SiteManagerService");
			SiteManagerServiceStub.ResyncResponse resyncResponseObj = this.getSiteManagerServiceStub()
					.resync(resyncObject);

			response = resyncResponseObj.getResyncResult();
			
			log.debug("Resync status : " + response);

			// Prepare the return object
			returnBO = getResponse(response);

		} catch (RemoteException e) {
			log.warn("Error : Unable to Connect to Server", e);
			returnBO = new SiteMgrResponseBO();
			returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Return the status to the caller
		return returnBO;

	}

	/**
	 * Returns null when the DAO is unset or the id list is null or empty. Ids with no stored
	 * record are skipped, so for ids [a, x] where x is not found, one system is uploaded and only
	 * a is marked accepted; if no id is found, an upload with an empty list is still sent.
	 */
	public SiteMgrResponseBO callNewSystemsUpload(List<String> argManagedSystemIds) {
		// Local variables
		// arguments to the service will be here
		SystemsUploadBO systemsUploadBO = null;
		String argsAsXml = null;
		String response;
		SiteMgrResponseBO returnBO = null;

		ManagedsystemsDto managedSystemsDto = null;
		List<ManagedsystemsDto> managedsystemsDtoList = new ArrayList<ManagedsystemsDto>();
		List<String> msIds = new ArrayList<String>();

		if (this.managedSystemDao == null)
			return null;

		if (argManagedSystemIds == null || argManagedSystemIds.size() <= 0) {
			log.warn("Error in ManagedSystemsServiceClient.callNewSystemsUpload()ManagedSystemsId List is Null/Empty.");
			return null;
		}

	
		// Prepare the msid list
		log.debug("Fetching ManagedSystemDtos");
		
		for (Iterator<String> iter = argManagedSystemIds.iterator(); iter.hasNext();){
			managedSystemsDto = this.managedSystemDao.findById(iter.next());
			
			if(managedSystemsDto != null){
				managedsystemsDtoList.add(managedSystemsDto);
				// msIds is filled from the loaded DTOs rather than from the arguments, so only
				// systems that were found and uploaded can be marked accepted.
				msIds.add(managedSystemsDto.getManagedsystemId());
			}
		}
		// Now construct the arg to send
		log.debug("Constructing SystemsUploadBO ");

		systemsUploadBO = new SystemsUploadBO(this.getSiteInfoDto(),
				managedsystemsDtoList);
		
		log.debug("Converting SystemsUploadBO to XML");

		argsAsXml = XmlUtils.marshall(systemsUploadBO, "com.seltelin.webservice.BO.SystemsUploadBO");

		// Now get the service
		try {
			SiteManagerServiceStub.UploadSystems uploadSystemsObject = new SiteManagerServiceStub.UploadSystems();
			uploadSystemsObject.setSysInfos(argsAsXml);
			
			
			log.debug("Calling SiteManagerService");
			
			//Calling the Service
			SiteManagerServiceStub.UploadSystemsResponse uploadSystemsResponseObj = this.getSiteManagerServiceStub()
					.uploadSystems(uploadSystemsObject);
			// Collect the response from the service
			response = uploadSystemsResponseObj.getUploadSystemsResult();
			
			log.debug("Managed Systems Upload Status : " + response);

			// Prepare the return object
			returnBO = getResponse(response);

			// If status is ok, iterate through the
			// list of managed system ids and mark
			// each of them as accepted
			if (returnBO.getMessage().intValue() == ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue()) {
				// Messages are compared by numeric value, so the check holds even when the two
				// Integer objects are distinct instances.
				for(Iterator<String> msidItr = msIds.iterator(); msidItr.hasNext();){
					msmanager.markAsAccepted(msidItr.next());
				}
			}

		} catch (RemoteException e) {
			log.warn("Error : Unable to Connect to Server", e);
			returnBO = new SiteMgrResponseBO();
			returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception other than RemoteException, including one thrown by markAsAccepted
			// after a successful upload, discards the parsed response and makes the method return
			// null.
			returnBO = null;
		}
		// Return the status to the caller
		return returnBO;
	}

	/**
	 * Sends every batch supplied by InitUploadList, one upload call per batch, until it returns
	 * null or an empty list or SiteJobController reports STOP. On the first RemoteException or
	 * other exception it returns at once, without calling processResponse. Otherwise all collected
	 * responses go to processResponse, the first non-successful one is returned, and if none
	 * failed, or no batch was sent, a success response with an empty error string is returned.
	 */
	public SiteMgrResponseBO callInitialUpload() {
		// Returned as is, with RESPONSE_ERROR, when the DAO is unset. Once a batch has been
		// answered, the variable points to that batch's parsed response, and the catch blocks
		// change whichever object it points to at that moment.
		SiteMgrResponseBO returnBO = new SiteMgrResponseBO();
		String response;
		
		List<SiteMgrResponseBO> responseBoList = new ArrayList<SiteMgrResponseBO>();
		List<String> msIds = new ArrayList<String>();

		if (this.managedSystemDao == null){
			returnBO.setErrString("MS DAO WAS NULL");
			returnBO.setMessage(ServiceConstants.RESPONSE_ERROR);
			return returnBO;
		}

		// Call Init Upload List
		InitUploadList initUploadlist = InitUploadList
				.getInstance(this.managedSystemDao);
		// init runs before the first getNextMsList, so the list source is prepared before batches
		// are pulled from it.
		initUploadlist.init();
		
		// Prepare the msid list
		log.debug("\nFetching ManagedSystemDtos...");
		int i = 0;
		
		// Opens debug.txt in the working directory, replacing any earlier contents. If opening
		// fails, dpw stays null and every write to it is skipped.
		File dfile = new File("debug.txt");
		PrintWriter dpw = null;
		try {
			dpw = new PrintWriter(new BufferedWriter(new FileWriter(dfile)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		String msIdStr = "";
		
		List<ManagedsystemsDto> managedsystemsDtoList = null;
		
		// The body repeats the loop condition, so a fetch that yields null or an empty list, or a
		// STOP instruction, ends the loop without sending anything. STOP is checked before each
		// send and again before each further fetch.
		do {
			SystemsUploadBO systemsUploadBO = null;
			List<ManagedsystemsDto> li = null;
			String argsAsXml = null;
			
			li = initUploadlist.getNextMsList();

			managedsystemsDtoList = li;
			// Now construct the arg to send
			if(	managedsystemsDtoList != null &&
			managedsystemsDtoList.size() > 0 &&
			SiteJobController.getInstruction() != SiteJobController.STOP) 
			{
			log.debug("\nConstructing SystemsUploadBO...\n");

			systemsUploadBO = new SystemsUploadBO(this.getSiteInfoDto(),
					managedsystemsDtoList);
			
			log.debug("\nConverting SystemsUploadBO to XML...\n");
			argsAsXml = XmlUtils.marshall(systemsUploadBO, "com.seltelin.webservice.BO.SystemsUploadBO");
			
			//Get the MS ID for the record's file
			msIdStr = ((ManagedSystemBO) systemsUploadBO.getManagedSystemsList().get(0)).getManagedSystemId();
			// The batch's first system id is written and flushed before the remote call. A line
			// that holds an id but no result therefore marks a batch whose call threw.
			if (dpw != null) {
				dpw.print(msIdStr + ": ");
				dpw.flush();
			}
			// Now get the service
			try {
				SiteManagerServiceStub.UploadSystems uploadSystemsObject = new SiteManagerServiceStub.UploadSystems();
				uploadSystemsObject.setSysInfos(argsAsXml);
			
				log.debug("\n\nCalling SiteManagerService");
				
				//Calling the Service
				SiteManagerServiceStub.UploadSystemsResponse uploadSystemsResponseObj = this.getSiteManagerServiceStub().uploadSystems(uploadSystemsObject);
				// Collect the response from the service
				response = uploadSystemsResponseObj.getUploadSystemsResult();
				
				log.debug("\nManaged Systems Upload Status : " + response);

				// Prepare the return object
				returnBO = getResponse(response);
				if (dpw != null) {
					dpw.println(returnBO.getMessage() + " " + returnBO.getErrString());
				}
				
				// msIdStr, the first system of the batch, is the only id passed to markAsAccepted
				// here and the one named in the failure event.
				if(returnBO.getMessage().equals(ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL)){
					this.msmanager.markAsAccepted(msIdStr);
				}else{
					//Record this failure as a site event.
					SiteJobsPersistenceService service = null;
					ServiceManager sm = new ServiceManager();
					service = (SiteJobsPersistenceService) sm.getLocator().lookupService(
						"SiteJobsPersistenceService");
					SiteEventlogBO eventlogBO = new SiteEventlogBO();
					// The failure is posted through the persistence service as a site event with
					// category 11 and a description naming the id, and the loop then goes on to
					// the next batch.
					eventlogBO.setEventCategory(11);
					eventlogBO.setEventDescription("Initial upload failed for system with id " + msIdStr);
					service.postEvent(eventlogBO);					
				}
				
				// Only answered calls are collected, successful and failed alike; a batch that
				// threw never reaches this list.
				responseBoList.add(returnBO);

			} catch (RemoteException e) {
				log.debug("Error : Unable to Connect to Server\n");
				e.printStackTrace();
				returnBO.setErrString(ServiceConstants.RESPONSE_COULD_NOT_CONNECT.toString());
				returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);
				
				return returnBO;
			} catch (Exception ex) {
				log.debug("Error : Unable to Connect to Server\n");
				ex.printStackTrace();
				returnBO.setMessage(ServiceConstants.RESPONSE_ERROR);
				// Sets RESPONSE_ERROR together with the fixed error string shown, and returns
				// before processResponse is called.
				returnBO.setErrString("-666");
				return returnBO;
			}
			}
		} while (managedsystemsDtoList != null &&
			managedsystemsDtoList.size() > 0 &&
			SiteJobController.getInstruction() != SiteJobController.STOP);

		// Reached only when the loop ended normally, so processResponse sees the response of every
		// sent batch, in send order.
		initUploadlist.processResponse(responseBoList);
		
		for (Iterator<SiteMgrResponseBO> iter = responseBoList.iterator(); iter.hasNext();) {
			SiteMgrResponseBO siteMgrResponseBO = (SiteMgrResponseBO) iter.next();
			
			// Returns the first failure in send order; for results [ok, fail A, fail B], fail A is
			// returned.
			if(siteMgrResponseBO.getMessage().intValue() != ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue()){
				return siteMgrResponseBO;
			}
		}
		
		// Reached when every collected response succeeded, or when the list is empty because no
		// batch was sent.
		returnBO.setErrString("");
		returnBO.setMessage(ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL);
		
		
		
		// Return the status to the caller
		return returnBO;
	}

	/**
	 * Queues an update job with a single detail row for the given id; the id is not checked for
	 * null.
	 */
	public void persistUpdateSystemDataRequest(String argManagedSystemId) {
		List<PendingJobDetailsBO> pendingJobsDetails = new ArrayList<PendingJobDetailsBO>();

		// Prepare the pendingJobDetails list which will be make part of the job
		PendingJobDetailsBO itemBO = new PendingJobDetailsBO();
		itemBO.setManagedSystemId(argManagedSystemId);
		pendingJobsDetails.add(itemBO);

		PendingJobBO args = new PendingJobBO();

		// Prepare job object
		args.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		args.setJobType(ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_UPDATE);
		args.setPendingJobDetails(pendingJobsDetails);
		
		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService service = (SiteJobsPersistenceService) sm
				.getLocator()
				.lookupService("SiteJobsPersistenceService");
		
		service.persistPendingJob(args);
		slog.printlnd("jobId: " + args.getPendingJobId() + " - Update System job queued. (msid: " + argManagedSystemId + ")");
	}

	/**
	 * Returns null when the DAO is unset or the id is null; an empty id is not rejected. A null
	 * result from findById is passed into SystemDataUpdateBO as is, and any exception other than
	 * RemoteException yields null.
	 */
	public SiteMgrResponseBO callUpdateSystemData(String argManagedSystemId) {
		SiteMgrResponseBO returnBO = null;

		// arguments to the service will be here
		ManagedsystemsDto systemsDto = null;
		SystemDataUpdateBO systemsUpdateBO = null;
		String argsAsXml = null;

		String response;
		log.debug("Fetching SiteInfoDto");

		if (this.managedSystemDao == null)
			return null;

		if (argManagedSystemId == null) {
			log.warn("Error in ManagedSystemsServiceClient.callUpdateSystemData()ManagedSystemId is Null/Empty.");
			return null;
		}

		// Prepare the msid list
		log.debug("Fetching ManagedSystemsDto ");
		systemsDto = this.managedSystemDao.findById(argManagedSystemId);


		// Now construct the arg to send
		log.debug("SystemDataUpdateBO ");
		systemsUpdateBO = new SystemDataUpdateBO(super.getSiteInfoDto(), systemsDto);
		
		log.debug("Converting SystemDataUpdateBO to XML");
		argsAsXml = XmlUtils.marshall(systemsUpdateBO, "com.seltelin.webservice.BO.SystemDataUpdateBO");
		
		// Now get the service
		try {
			SiteManagerServiceStub.UpdateSystemData systemsUpdateObject = new SiteManagerServiceStub.UpdateSystemData();
			systemsUpdateObject.setSysInfo(argsAsXml);
			
			log.debug("Calling SiteManagerService");
			SiteManagerServiceStub.UpdateSystemDataResponse updateSystemDataResponse = this.getSiteManagerServiceStub().updateSystemData(systemsUpdateObject);
			response = updateSystemDataResponse.getUpdateSystemDataResult();

			
			log.debug("Managed Systems Update Status : " + response);

			// Prepare the return object
			 returnBO = this.getResponse(response);
		} catch (RemoteException e) {
			log.warn("Unable to Connect to Server");
			returnBO = new SiteMgrResponseBO();
			returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Return the status to the caller
		return returnBO;
	}

	/**
	 * Unlike the add-new path, a null or empty list is logged and the method returns without
	 * queueing a job.
	 */
	public void persistRemoveManagedSystemsRequest(List<String> argManagedSystemIds) {
		log.debug("argManagedSystemIds.size() = " + (argManagedSystemIds == null ? "null" : argManagedSystemIds.size()));
		
		if(argManagedSystemIds == null || argManagedSystemIds.size() <= 0){
			log.debug("Error in persistRemoveManagedSystemsRequest : ManagedSystemId list is Null/Empty.");
			return;
		}
		
		List<PendingJobDetailsBO> pendingJobsDetails = new ArrayList<PendingJobDetailsBO>();

		PendingJobDetailsBO itemBO = null;
		// Used only in the log line; it ends as the last id in the list.
		String msid = "";
		for (Iterator<String> iter = argManagedSystemIds.iterator(); iter.hasNext();) {
			itemBO = new PendingJobDetailsBO();
			itemBO.setManagedSystemId(iter.next());
			log.debug("adding to pendingJobDetailsBO: " + itemBO.getManagedSystemId());
			msid = itemBO.getManagedSystemId();
			pendingJobsDetails.add(itemBO);
		}

		PendingJobBO args = new PendingJobBO();

		args.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		args.setJobType(ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_REMOVE);
		args.setPendingJobDetails(pendingJobsDetails);
		
		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService service = (SiteJobsPersistenceService) sm
				.getLocator().lookupService("SiteJobsPersistenceService");
		
		service.persistPendingJob(args);
		slog.printlnd("jobId: " + args.getPendingJobId() + " - Remove Managed System job queued. (msid: " + msid + ")");

	}

	/**
	 * Needs no DAO: the ids are placed directly into RemoveManagedSystemBO with the site info.
	 * Returns null for a null or empty list, or when any exception other than RemoteException
	 * occurs.
	 */
	public SiteMgrResponseBO callRemoveManagedSystems(List<String> argManagedSystemIds) {
		SiteMgrResponseBO returnBO = null;

		if(argManagedSystemIds == null || argManagedSystemIds.isEmpty()){
			log.warn("Error in ManagedSystemsServiceClient.callRemoveManagedSystems()ManagedSystemsId List is Null/Empty.");
			return null;
		}

				// Convert the ManagedSystemsId list to be transmitted to the BO
		String argsAsXml = XmlUtils.marshall(new RemoveManagedSystemBO(this.getSiteInfoDto(), argManagedSystemIds),"com.seltelin.webservice.BO.RemoveManagedSystemBO");


		// Now get the service
		try {
			SiteManagerServiceStub.RemoveManagedSystem removeManagedSystemsObject = new SiteManagerServiceStub.RemoveManagedSystem();
			removeManagedSystemsObject.setSysInfo(argsAsXml);
			
			log.debug("Calling SiteManagerService");
			SiteManagerServiceStub.RemoveManagedSystemResponse ResponseObj = this.getSiteManagerServiceStub()
					.removeManagedSystem(removeManagedSystemsObject);

			String response = ResponseObj.getRemoveManagedSystemResult();

			
			log.debug("Managed Systems Removal Status : " + response);

			// Every id is marked unaccepted once any reply arrives, whatever status it carries,
			// and before getResponse parses it.
			for(Iterator<String> iter = argManagedSystemIds.iterator(); iter.hasNext();){
				this.msmanager.markAsUnaccepted(iter.next());
			}

			// Prepare the return object
			returnBO = getResponse(response);

		} catch (RemoteException e) {
			log.warn("Unable to Connect to Server");
			e.printStackTrace();
			returnBO = new SiteMgrResponseBO();
			returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Return the status to the caller
		return returnBO;
	}

	/**
	 * The detail row stores the new id as its managed system id and the old id as extra data, so
	 * whatever consumes the job reads both from one row.
	 */
	public void persistReimageManagedSystemRequest(String oldId, String newId) {
		List<PendingJobDetailsBO> pendingJobsDetails = new ArrayList<PendingJobDetailsBO>();

		// Prepare the pendingJobDetails list which will be make part of the job
		PendingJobDetailsBO itemBO = new PendingJobDetailsBO();
		itemBO.setManagedSystemId(newId);
		itemBO.setExtraData(oldId);
		pendingJobsDetails.add(itemBO);

		PendingJobBO args = new PendingJobBO();

		// Prepare job object
		args.setJobStatus(ServiceConstants.JOB_STATUS_WAITING);
		args.setJobType(ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_REIMAGE);
		args.setPendingJobDetails(pendingJobsDetails);
		
		ServiceManager sm = new ServiceManager();
		SiteJobsPersistenceService service = (SiteJobsPersistenceService) sm
				.getLocator().lookupService("SiteJobsPersistenceService");
		
		service.persistPendingJob(args);
		slog.printlnd("jobId: " + args.getPendingJobId() + " - Reimage System job queued. (oldid: " + oldId + ", newid: " + newId + ")");
	}

	/**
	 * Rejects a null or empty old or new id by returning null. Needs no DAO; both ids go straight
	 * into ReimageManagedSystemBO with the site info, and any exception other than RemoteException
	 * yields null.
	 */
	public SiteMgrResponseBO callReimageManagedSystem(String oldId, String newId) {
		SiteMgrResponseBO returnBO = null;

		// arguments to the service will be here
		ReimageManagedSystemBO reimageManagedSystemsBO = null;
		
		String argsAsXml = null;

		String response;

		if( oldId == null || oldId.length() <= 0 ||
			newId == null || newId.length() <= 0){
			log.warn("Error in ManagedSystemsServiceClient.callReimageManagedSystem()OldGuid/NewGuid is Null/Empty.");
			return null;
		}

		// Convert the old and new ids to be transmitted to the BO
		
		argsAsXml = XmlUtils.marshall(new ReimageManagedSystemBO(this.getSiteInfoDto(),oldId,newId),"com.seltelin.webservice.BO.ReimageManagedSystemBO");

		// Now get the service
		try {
			SiteManagerServiceStub.ReimageManagedSystem reimageManagedSystemsObject = new  SiteManagerServiceStub.ReimageManagedSystem();
			reimageManagedSystemsObject.setSysInfo(argsAsXml);
			
			log.debug("Calling SiteManagerService");
			SiteManagerServiceStub.ReimageManagedSystemResponse responseObj = this.getSiteManagerServiceStub()
					.reimageManagedSystem(reimageManagedSystemsObject);

			response = responseObj.getReimageManagedSystemResult();

			
			log.debug("ReImage Managed System Status : " + response);

			// Prepare the return object
			returnBO = getResponse(response);

		} catch (RemoteException e) {
			log.warn("Error : Unable to Connect to Server");
			returnBO = new SiteMgrResponseBO();
			returnBO.setMessage(ServiceConstants.RESPONSE_COULD_NOT_CONNECT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Return the status to the caller
		return returnBO;
	}

}
