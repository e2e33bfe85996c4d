/*
 * Runs a background polling loop that repeatedly drains a database-backed queue of pending site
 * jobs and sends each one to a remote site manager through service clients looked up by name.
 * `run` loops until `SiteJobController` reports `STOP`, sleeping between passes, and each pass
 * goes through `processqueue`. For each job, `processqueue` picks the service call by job type,
 * then reads the response message to decide what to log, which failure event to post and whether
 * to clear the job. A could-not-connect response keeps the job persisted and ends the pass early,
 * so the job is tried again on the next pass. When the controller's delete flag is set, any jobs
 * still loaded are cleared at the end of the pass.
 */
package com.seltelin.webservice.sitejobqueue;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.SpecialLogger;
import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.BO.SiteEventlogBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.jobs.InitUploadList;
import com.seltelin.webservice.service.EventNotificationServiceClient;
import com.seltelin.webservice.service.ManagedSystemsServiceClient;
import com.seltelin.webservice.service.PowerEventsServiceClient;
import com.seltelin.webservice.service.SiteJobsPersistenceService;

import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Meant to run on the thread that `SiteJobController.start` creates; the stop and delete flags it
 * reads are static fields of the controller.
 */
public class SiteJob implements Runnable
{
	/**
	 * Pause between queue passes, in milliseconds; the default 30000 means a pass about every 30
	 * seconds.
	 */
	private int interval = 30000;

	private static Logger log = Logger.getLogger(SiteJob.class);
	private SpecialLogger slog = SpecialLogger.getInstance();
	/**
	 * The locale is read once, when the object is constructed, so a later locale change does not
	 * reach this job's messages.
	 */
	Locale locale = LocaleKeys.getInstance().getCurrentLocale();
	/**
	 * The event-log descriptions for initial upload come from this bundle, fixed at construction
	 * to the locale captured above.
	 */
	ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources", locale);

	/**
	 * Each loop round runs one full queue pass and then sleeps, so `STOP` is noticed only between
	 * rounds; after `stop()` the thread can keep going until the current pass and its sleep
	 * finish.
	 */
	public void run()
	{	
			// `getInstruction` returns the controller's static instruction, which is `START` after
			// `start()` and `STOP` after `stop()` or `stopAndDeleteJobs()`.
			while (SiteJobController.getInstruction() != SiteJobController.STOP)
			{
				slog.printlnd("Job Queue Running");
			
				processqueue();
						
				try 
				{
					// `sleep` is static and always pauses the calling thread, which here is the
					// job thread; a value changed through `setInterval` applies from the next
					// sleep on.
					Thread.currentThread().sleep(interval);
				} 
				catch (InterruptedException e) 
				{
					// An interrupt only prints the stack trace; the while condition is then
					// checked again, so an interrupt alone does not end the loop.
					e.printStackTrace();
				}
			}
	}
	
	/**
	 * No range check is made here; the value goes straight to `Thread.sleep`.
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}
	
	
	/**
	 * Gets its result only through side effects: jobs are cleared through `sjpSrvc`, and events
	 * and uploads go out through the clients. Each handled job is cleared unless its call answered
	 * could-not-connect. For example, an error, a null response, an unknown response or an unknown
	 * job type still clears the job.
	 */
	private void processqueue()
	{
		
		// Reset to true for every job; only a could-not-connect branch sets it to false.
		boolean clearJob = true;
		// Once true it stays true for the rest of the pass and ends the outer loop after the
		// current job, so no further job is sent to a site manager that just refused a connection.
		boolean connectionFailed = false;
		
		//Setup Service Locator and lookup services
		ServiceManager manager = new ServiceManager();
		
		// A new `ServiceManager` is made on every pass, and each job branch looks up its own
		// client through it.
		SiteJobsPersistenceService sjpSrvc = (SiteJobsPersistenceService) manager.getLocator().lookupService("SiteJobsPersistenceService");
		
		//Load pending jobs from DB
		log.debug("Looking for Pending Jobs");
		// Reloads the pending list from the database at the start of each pass; the checks that
		// follow only log whether anything was found.
		sjpSrvc.loadPendingJobs();
		
		if (sjpSrvc.isPendingJobsListEmpty())
		{
			log.debug("pending jobs list came back empty");
		}
		else
		{
			log.debug("pending jobs list came back NOT empty");
		}
		
		
		// The loop ends when the list is empty, when a stop is requested, or after a connection
		// failure. Because `clearJob` is false only together with `connectionFailed`, an uncleared
		// job always ends the loop and cannot be fetched again in the same pass.
		while(sjpSrvc.isPendingJobsListEmpty() == false && SiteJobController.getInstruction() != SiteJobController.STOP && connectionFailed == false)
		{
			
				clearJob = true;
				// Fetches the current head job; it leaves the list only when `clearPendingJob` is
				// called at the end of this iteration.
				PendingJobBO currentJob = sjpSrvc.getPendingJob();
				
				// Matched by its int value against the job type constants; a type with no match
				// falls through to the unknown-type branch and is cleared.
				Short jobType = currentJob.getJobType();
				
				//If Job type is Initial Upload			
				if(jobType.intValue() == ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_INITIAL_UPLOAD.intValue())
				{
					log.debug("job type: initial upload");
				
					//Setup Service Locator and lookup services
					ManagedSystemsServiceClient mscl = (ManagedSystemsServiceClient) manager.getLocator().lookupService("ManagedSystemsServiceClient");
	
					// A started event is posted before the upload call, so the event log shows the
					// attempt even when the call later fails.
					SiteEventlogBO sebo1 = new SiteEventlogBO();
					sebo1.setEventCategory(11);
					sebo1.setEventDescription(rb.getString("site_event_log_initial_upload_started"));
	
					mscl.postEvent(sebo1);
					
					log.debug("Calling INITIAL UPLOAD-2");
					
					//Call Initial Upload Method
					slog.printd("Processing InitialUpload Job with id " + currentJob.getPendingJobId() + ".  Result: ");
					// Unlike the other job types, initial upload sends no data from the job
					// itself; the client call takes no arguments.
					SiteMgrResponseBO msResponseBO = mscl.callInitialUpload();
					
					// A null response posts the failed event but, unlike could-not-connect, still
					// lets the job be cleared.
					if(msResponseBO == null)
					{
						log.debug("INITIAL UPLOAD job responded NULL RESPONSE BO");
						
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription(rb.getString("site_event_log_initial_upload_failed"));
	
						mscl.postEvent(sebo);
						
						slog.println("null response from site manager");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
					{
						// Could-not-connect posts no event; the job stays persisted for the next
						// pass.
						connectionFailed = true;
						
						clearJob = false;
						
						slog.println("could not connect to site manager");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL))
					{
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription(rb.getString("site_event_log_initial_upload_success"));
	
						mscl.postEvent(sebo);
						
						log.debug("INITIAL UPLOAD job responded with SUCCESS, clearing job");
						
						// Only the success branch resets `InitUploadList` (line below); error and
						// unknown responses leave it as it was.
						slog.println("success");
						
						// set the eventlist reset
	    				InitUploadList.Reset();
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_ERROR))
					{
						log.debug("INITIAL UPLOAD job responded with ERROR");
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription(rb.getString("site_event_log_initial_upload_failed"));

						mscl.postEvent(sebo);
						
						slog.println("error");
					}
					else
					{
						log.debug("INITIAL UPLOAD job responded with UNKOWN PROBLEM");
						// The unknown code is logged as its int value so that it can be matched
						// against the response constants.
						log.warn("Error in SiteManagerJob {Managed Systems Initial Upload} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
	
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription(rb.getString("site_event_log_initial_upload_failed"));

						mscl.postEvent(sebo);
						
						slog.println("unknown response");
					}
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_ADD_NEW.intValue())	//If NEW SYSTEM ADDED
				{
					log.debug("job type: add new");
					
					//Setup Service Locator and lookup services
					ManagedSystemsServiceClient mscl = (ManagedSystemsServiceClient) manager.getLocator().lookupService("ManagedSystemsServiceClient");
	
					//Call Add Managed Systems Method
					slog.printd("Processing Full Update/Add New System Job with id " + currentJob.getPendingJobId() + ".  Result: ");
					// The whole pending list of managed systems goes to the site manager in one
					// call, so a single response covers every system in the job.
					SiteMgrResponseBO msResponseBO = mscl.callNewSystemsUpload(currentJob.getPendingManagedSystemsList());
					if(msResponseBO == null)
					{
						slog.println("null response");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
					{
						connectionFailed = true;
	
						clearJob = false;
	
						slog.println("could not connect");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue())
					{
						slog.println("success");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_ERROR.intValue())
					{
						//Log Event
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription("Add New Managed Systems Failed !");
						mscl.postEvent(sebo);
						
						slog.println("error");
					}
					else
					{
						log.warn("Error in SiteManagerJob {Managed Systems Add New} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
						slog.println("unknown response");
					}
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_UPDATE.intValue()) 
				{
					log.debug("job type: MS update");
				
					//Setup Service Locator and lookup services
					ManagedSystemsServiceClient mscl = (ManagedSystemsServiceClient) manager.getLocator().lookupService("ManagedSystemsServiceClient");
	
					// Unlike add and remove, update sends one call per managed system, with a
					// separate response for each.
					Iterator i = currentJob.getPendingManagedSystemsList().iterator();
					
					//Run through list of MS's and process each one 
					while(i.hasNext())
					{
						//Call Update Managed System Method
						slog.printd("Processing Update System Job with id " + currentJob.getPendingJobId() + ".  Result: ");
						// Each list entry is cast to a `String` system id before the call.
						SiteMgrResponseBO msResponseBO = mscl.callUpdateSystemData((String)i.next());
	
						if(msResponseBO == null)
						{
							log.debug("msResponseBO was NULL");
							slog.println("null response");
						}
						else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
						{
							// Setting these flags does not break the inner loop, so the remaining
							// systems in this job are still attempted; the outer loop stops only
							// after this job.
							connectionFailed = true;
	
							clearJob = false;
	
							slog.println("could not connect");
						}
						else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue())	//If successful, clear job
						{
							slog.println("success");
						}
						else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_ERROR.intValue())
						{
							log.debug("msResponseBO was ERROR");
							//Log Event
							SiteEventlogBO sebo = new SiteEventlogBO();
							sebo.setEventCategory(11);
							sebo.setEventDescription("Update to Managed Systems Data Failed !");
							mscl.postEvent(sebo);
							
							slog.println("error");
						}
						else
						{
							log.warn("Error in SiteJob {Managed Systems Update} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
							slog.println("unknown error");
						}
					}
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_REMOVE.intValue())
				{
					log.debug("job type: system remove");
					//Setup Service Locator and lookup services
					ManagedSystemsServiceClient mscl = (ManagedSystemsServiceClient) manager.getLocator().lookupService("ManagedSystemsServiceClient");
	
					slog.printd("Processing Remove System Job with id " + currentJob.getPendingJobId() + ".  Result: ");
					SiteMgrResponseBO msResponseBO = mscl.callRemoveManagedSystems(currentJob.getPendingManagedSystemsList());
	
					if(msResponseBO == null)
					{
						slog.println("null response");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_REMOVAL_SUCCESSFUL.intValue())
					{
						slog.println("success");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
					{
						connectionFailed = true;
						clearJob = false;
						
						slog.println("could not connect");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_ERROR.intValue())
					{
						//Log Error
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription("Removal of Managed Systems Failed !");
						mscl.postEvent(sebo);
						
						slog.println("error");
					}
					else
					{
						log.warn("Error in SiterJob {Managed Systems Remove} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
						slog.println("unknown response");
					}
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_REIMAGE.intValue())
				{
					log.debug("job type: system reimage");
					//Setup Service Locator and lookup services
					ManagedSystemsServiceClient mscl = (ManagedSystemsServiceClient) manager.getLocator().lookupService("ManagedSystemsServiceClient");
	
					// Both ids start as null and stay null if their list is empty, in which case
					// null is passed to the reimage call.
					String GUID = null;
					
					String newGUID = null;
					
					// Only the last entry of each list is kept. For example, with a managed
					// systems list of `["a","b"]` and extra data `["c"]`, the call below gets
					// `newGUID` `"c"` and `GUID` `"b"`.
					Iterator i = currentJob.getPendingManagedSystemsList().iterator();
					
					//First list: keep the last entry
					while(i.hasNext())
					{
						GUID = (String)i.next();
					}
					
					//Second list: keep the last entry
					Iterator j = currentJob.getPendingJobItemsExtraData().iterator();
					
					// The extra-data list supplies the new id, read with the same keep-the-last
					// rule as above.
					while(j.hasNext())
					{
						newGUID = (String)j.next();
					}
	
					slog.printd("Processing Reimage System Job with id " + currentJob.getPendingJobId() + ".  Result: ");
				    // The argument order is the new id first, then the old one.
				    SiteMgrResponseBO msResponseBO = mscl.callReimageManagedSystem(newGUID,GUID);
				
					if(msResponseBO == null)
					{
						slog.println("null response");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
					{
						connectionFailed = true;
						clearJob = false;
						
						slog.println("could not connect");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue())	
					{
						slog.println("success");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_ERROR.intValue())
					{
						//Log Error
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription("Updating Managed System Guid Failed !");
						mscl.postEvent(sebo);
						
						slog.println("error");
					}
					else
					{
						log.warn("Error in SiteJob {Managed System Re-Image} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
						slog.println("unknown response");
					}
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_EVENT_NOTIFICATION.intValue()) 
				{
					log.debug("job type: event notification");
					//Setup Service Locator and lookup services
					EventNotificationServiceClient encl = (EventNotificationServiceClient) manager.getLocator().lookupService("EventNotificationServiceClient");
	
					// Events are sent one by one, each id cast to `Integer`, so a job with three
					// event ids makes three upload calls.
					Iterator i = currentJob.getPendingEventIdList().iterator();
					
					//Run through list of events and process each one 
					while(i.hasNext())
					{
						slog.printd("Processing Event Notification Job with id " + currentJob.getPendingJobId() + ".  Result: ");
						// A connection failure on one event does not stop the later events in this
						// job, but the whole job stays persisted, so every event is sent again on
						// a later pass.
						SiteMgrResponseBO msResponseBO = encl.callUploadEvent((Integer)i.next());
						
						if(msResponseBO == null)
						{
							slog.println("null response");
						}
						else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
						{
							connectionFailed = true;
							clearJob = false;
							
							slog.println("could not connect");
						}
						else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue())	
						{
							slog.println("success");
						}
						else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_ERROR.intValue())
						{
							//Log Error
							SiteEventlogBO sebo = new SiteEventlogBO();
							sebo.setEventCategory(11);
							sebo.setEventDescription("Event Notification Failed !");
							encl.postEvent(sebo);
							
							slog.println("error");						
						}
						else
						{
							log.warn("Error in SiteJob {Event Notification} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
							slog.println("unknown response");						
						}
					}				
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_POWER_EVENTS_UPLOAD.intValue())
				{
					log.debug("job type: power event upload");
					//Setup Service Locator and lookup services
					PowerEventsServiceClient peSrvc = (PowerEventsServiceClient) manager.getLocator().lookupService("PowerEventsUploadServiceClient");
					
					//Upload the list of power event ids in one call
					slog.printd("Processing Power Event Job with id " + currentJob.getPendingJobId() + ".  Result: ");
					// Power events, unlike event notifications, go as the whole id list in a
					// single call.
					SiteMgrResponseBO msResponseBO = peSrvc.callUploadPowerEvents(currentJob.getPendingEventIdList());
					
					if(msResponseBO == null)
					{
						log.debug("msResponseBO is null");
						slog.println("null response");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
					{
						connectionFailed = true;
						clearJob = false;
						
						slog.println("could not connect");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_UPLOAD_SUCCESSFUL.intValue())	
					{
						log.debug("upload succeeded");
						log.debug("job deleted from queue");
						
						slog.println("success");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_ERROR.intValue())
					{
						log.debug("msResponseBO is null");
						//Log Error
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription("Power Event Records Upload Failed !");
						peSrvc.postEvent(sebo);
						
						slog.println("error");
					}
					else
					{
						log.warn("Error in SiteJob {Power Events Upload} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
						slog.println("unknown response");
					}
				}
				else if(jobType.intValue() == ServiceConstants.JOB_TYPE_RESYNC.intValue())
				{
					log.debug("job type: resynchronize");
					//Setup Service Locator and lookup services
					ManagedSystemsServiceClient mscl = (ManagedSystemsServiceClient) manager.getLocator().lookupService("ManagedSystemsServiceClient");
	
					slog.printd("Processing Resync Job with id " + currentJob.getPendingJobId() + ".  Result: ");
					// Resync success is reported as `RESPONSE_MESSAGE_ACKNOWLEDGED` rather than
					// the upload-success constant that the other job types check.
					SiteMgrResponseBO msResponseBO = mscl.callResync();
	
					if(msResponseBO == null)
					{
						slog.println("null reponse");
					}
					else if(msResponseBO.getMessage().intValue() == ServiceConstants.RESPONSE_MESSAGE_ACKNOWLEDGED.intValue())
					{
						slog.println("message ack'd");
					}
					else if(msResponseBO.getMessage().equals(ServiceConstants.RESPONSE_COULD_NOT_CONNECT))
					{
						connectionFailed = true;
						clearJob = false;
						
						slog.println("could not connect");
					}
					else if(msResponseBO.getMessage().intValue() ==  ServiceConstants.RESPONSE_ERROR.intValue())
					{
						//Log Error
						SiteEventlogBO sebo = new SiteEventlogBO();
						sebo.setEventCategory(11);
						sebo.setEventDescription("Resync job failed !");
						mscl.postEvent(sebo);
						
						slog.println("error");
					}
					else
					{
						log.warn("Error in SiterJob {Resync} : Unknown Response From Site Manager : " + msResponseBO.getMessage().intValue());
						slog.println("unknown response");
					}
				}
				else //Unknown job type
				{
					// The job is still cleared after this warning, so a job with an unknown type
					// is dropped instead of being retried on every pass.
					log.warn("Error in SiteJob : Unknown Job Type");
					slog.println("An attempt was made to process an unknown job type.");
				}
				
				// remove job from the pending queue unless the connection failed
				if(clearJob)
				{
					log.debug("----=== clearing job ===----");
				    // Clearing removes the job from the pending list, which lets the next
				    // `getPendingJob` return a different job.
				    sjpSrvc.clearPendingJob(currentJob);
				}
				else
				{
					// The job stays in the database and is reloaded by `loadPendingJobs` on the
					// next pass.
					log.debug("----=== job remains persisted ===----");
				}
		}
		
		// At this point the outer loop has ended for one of three reasons: an empty list, a stop
		// request or a connection failure.
		if(connectionFailed)
		{
			log.debug("----=== connection problem detected, not processing any more jobs right now ===----");
		}
		
		//if delete flag is set then delete any remaining jobs
		if(SiteJobController.getDelete())
		{
			// The delete flag is set by `stopAndDeleteJobs` together with `STOP` and reset by
			// `start`, so this purge runs on the pass during which the stop was requested.
			log.debug("DELETE IS TRUE");
			// Clears every job left in the already loaded list without sending it, including one
			// kept back by a connection failure.
			while(!sjpSrvc.isPendingJobsListEmpty())
				sjpSrvc.clearPendingJob(sjpSrvc.getPendingJob());
		}
	}
	
	
}
