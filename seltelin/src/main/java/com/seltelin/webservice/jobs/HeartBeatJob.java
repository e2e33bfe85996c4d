/*
 * Runs one heartbeat per execute as a scheduled batch job, with the same reply handling as
 * Heartbeat, but controls its repeat through setPeriod instead of a loop and sleep. A null or
 * error reply moves the site to lost-connection mode with a 180000 ms period and stops the site
 * manager job. A reply with no jobs waiting, or a remote desktop request, restores a lost
 * connection with a 30000 ms period. Approval queues the initial upload and starts the site
 * manager job. Rejection, removal or an invalid password set not-managed status and a period of -1
 * and stop the job.
 */
package com.seltelin.webservice.jobs;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.smc.relay.RelayManager;
import com.seltelin.utils.batch.Job;
import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.BO.RemoteDesktopBO;
import com.seltelin.webservice.BO.SiteEventlogBO;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.HeartBeatServiceClient;
import com.seltelin.webservice.service.SiteJobsPersistenceService;
import com.seltelin.webservice.si.PowerEventManager;
import com.seltelin.webservice.si.SiteJobManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class HeartBeatJob extends Job
{
	private static Logger log = Logger.getLogger(HeartBeatJob.class);
	
    /**
     * Locator for the service clients and the site info.
     */
    ServiceManager sm = new ServiceManager();

    SiteMgrResponseBO hbResponseBO;
    
    PowerEventManager peMgr = null;
    /**
     * Looked up on the first execute and kept in this field, together with persistenceService, for
     * later runs of the same instance.
     */
    HeartBeatServiceClient heartBeatServiceClient = null;
    SiteJobsPersistenceService persistenceService;
    SiteJobManager sjMgr;

    // i18n locale info
	Locale locale = LocaleKeys.getInstance().getCurrentLocale();
	ResourceBundle    rb = ResourceBundle.getBundle("com/syam/i18n/Resources", locale);

			
	@Override
	public void execute()
	{


		if( heartBeatServiceClient == null )
		{
			heartBeatServiceClient = (HeartBeatServiceClient) sm.getLocator().lookupService("HeartBeatServiceClient");
		}
		
		if( persistenceService == null )
		{
			persistenceService = (SiteJobsPersistenceService) sm.getLocator().lookupService("SiteJobsPersistenceService");
		}
		
		hbResponseBO = heartBeatServiceClient.sendHeartBeat();
		
		// A null reply is handled the same way as an error reply, by entering lost-connection
		// mode.
		if ( hbResponseBO == null ) 
		{			
			log.debug("Heartbeat response was null, connection was lost");
			deactivateConnection();
		}
		else 
		{
			Integer mappedResponse = ServiceConstants.getMappedResponse(hbResponseBO.getMessage());
			
			if ( mappedResponse.intValue() == ServiceConstants.MAPPED_RESPONSE_ERROR.intValue() )
			{
				// new Integer(String) parses the error string, so it must hold a decimal integer;
				// only the invalid-password code ends the service, and other codes lead to
				// lost-connection mode.
				if ( ServiceConstants.getMappedErrorMsg( new Integer(hbResponseBO.getErrString() ) )
						.equals(ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_PASSWORD) )
				{
					log.debug("Heartbeat responded with invalid password.");
					
					sm.getLocator().getSiteInfoService().getSiteInfo();
					
					SiteEventlogBO bo = new SiteEventlogBO();
					bo.setEventCategory( 8 );
					bo.setEventDescription( rb.getString("site_event_log_password_changed") );
					heartBeatServiceClient.postEvent( bo );
					
					stopWebServices();
				}
				else 
				{
					log.debug("Heartbeat responded with error, going into lost connection mode");
					deactivateConnection();
				}
			}
			else if( mappedResponse.equals(ServiceConstants.MAPPED_RESPONSE_NO_JOBS_WAITING))
			{
				// Only a lost connection is restored here; a managed site needs no change.
				if ( heartBeatServiceClient.getManagedStatus().intValue() == ServiceConstants.SITE_STATUS_LOST_CONNECTION.intValue() ) 
				{
					reactivateConnection();
				}
			}
			else if ( mappedResponse.equals(ServiceConstants.MAPPED_RESPONSE_SITE_APPROVED) ) 
			{
				PendingJobBO bo = new PendingJobBO();
				// The initial upload job is persisted with the FAILED status before the site is
				// marked managed and the site manager job is started.
				bo.setJobStatus( ServiceConstants.JOB_STATUS_FAILED );
				bo.setJobType( ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_INITIAL_UPLOAD );
				bo.setEventRecord(null);

				persistenceService.persistPendingJob(bo);
				
				log.debug("Initial upload job scheduled.");
				heartBeatServiceClient.setManagedStatus(ServiceConstants.SITE_STATUS_MANAGED);

	    		
				// Unlike Heartbeat, approval here schedules no power-event upload.
				sjMgr = SiteJobManager.getInstance();
				sjMgr.initiateSiteManagerJob();
				log.debug("Site Manager Job Processing Queue Scheduled");
				

				// Send event record to log
				SiteInfoBO siteInfo = sm.getLocator().getSiteInfoService().getSiteInfo();
				
				SiteEventlogBO eventBo = new SiteEventlogBO();
				eventBo.setEventCategory( 11 );
				eventBo.setEventDescription(rb.getString("site_event_log_site_approved") + " (" + siteInfo.getSiteManagerIp() + ")");
				heartBeatServiceClient.postEvent( eventBo );

			}
			else if ( mappedResponse.equals(ServiceConstants.MAPPED_RESPONSE_SITE_REJECTED) ) 
			{
				// Send event record to log
				heartBeatServiceClient.setManagedStatus( ServiceConstants.SITE_STATUS_NOT_MANAGED );
				
				// The status is set to not-managed before the rejection event is posted, and
				// stopWebServices sets it again.
				SiteInfoBO siteInfo = sm.getLocator().getSiteInfoService().getSiteInfo();
				
				SiteEventlogBO bo = new SiteEventlogBO();
				bo.setEventCategory( 8 );
				bo.setEventDescription("("  + siteInfo.getSiteManagerIp() + ") " + rb.getString("site_event_log_site_rejected"));
				heartBeatServiceClient.postEvent( bo );
				
				stopWebServices();
			}
			else if ( mappedResponse.equals(ServiceConstants.MAPPED_RESPONSE_SITE_REMOVED) )
			{
				// Removal posts no event but shuts down the same way.
				stopWebServices();
			}
			else if ( mappedResponse.equals( ServiceConstants.MAPPED_RESPONSE_REMOTE_DESKTOP_REQUEST) ) 
			{
				// A remote desktop request also shows the link is up, so lost-connection mode ends
				// before the relays are launched.
				if ( heartBeatServiceClient.getManagedStatus().intValue() == ServiceConstants.SITE_STATUS_LOST_CONNECTION.intValue() ) 
				{
					reactivateConnection();
				}
				
				RelayManager instance = RelayManager.getInstance();
				String siteManagerIp = sm.getLocator().getSiteInfoService().getSiteInfo().getSiteManagerIp();

				ArrayList remoteDesktops = (ArrayList) hbResponseBO.getRemoteDesktops();
				
				if ( remoteDesktops == null )
				{
					log.debug("remoteDesktops was null");
				}
				else
				{
					log.debug("remoteDesktops was not null");
					log.debug("remoteDesktops.size(): " + remoteDesktops.size());
					
					for( int i=0; i < remoteDesktops.size(); i++ )
					{
						RemoteDesktopBO bo = (RemoteDesktopBO) remoteDesktops.get(i);
						log.debug("msid: " + bo.getManagedSystemId() + ", port: " + bo.getPort());
						// Opens one relay per requested desktop, to the site manager's IP on that
						// desktop's port; a null list launches none.
						instance.LaunchRelay(siteManagerIp, new Integer( bo.getPort() ) );
					}
				}

			}
			
		}
		
	}

	
	/**
	 * called when the heartbeat recieves notification
	 * from the server to stop all interaction with it. 
	 * 
	 * Resets connection status to SITE_STATUS_NOT_MANAGED
	 * Stops the heartbeat.
	 * Deletes pending jobs.
	 */
	private void stopWebServices()
	{
		// Unlike Heartbeat.stopWebServices, this neither marks the managed systems unaccepted nor
		// stops power-event uploads.
		heartBeatServiceClient.setManagedStatus( ServiceConstants.SITE_STATUS_NOT_MANAGED );
		// Sets this job's own period to -1 in place of stopping a separate thread.
		setPeriod(-1L);
		log.debug("Heart Beat Stopped");
		
		// stop the job dispatcher
		// delete all pending jobs from db and clear job queue	
		sjMgr = SiteJobManager.getInstance();
		
		// persistenceService is looked up at the start of each execute, so it is set whenever this
		// method runs from there.
		if ( persistenceService != null )
		{
			sjMgr.stopSiteManagerJob();
			log.debug("Site Manager Job Processing Queue Stopped");
		}
		
	}


	/**
	 * rest heartbeat interval time to 30 sec
	 * set webservice status to SITE_STATUS_MANAGED
	 * start the pending jobs thread
	 */
	private void reactivateConnection()
	{
		// Guarded by the status, so the period reset, the job start and the event happen once per
		// recovery.
		if ( ! heartBeatServiceClient.getManagedStatus().equals(ServiceConstants.SITE_STATUS_MANAGED) ) 
		{
			
			log.debug("Connection to Site Manager reestablished...");
			heartBeatServiceClient.setManagedStatus( ServiceConstants.SITE_STATUS_MANAGED );
			// 30000 ms between heartbeats, the 30 seconds named in the log line below.
			setPeriod( 30000L );
			log.debug("...Heartbeat period reset to 30 seconds and status to Managed");
			
			sjMgr = SiteJobManager.getInstance();
			sjMgr.initiateSiteManagerJob();
			log.debug("...Pending jobs queue reactivated");
			
			// Send event record to log
			SiteEventlogBO bo = new SiteEventlogBO();
			bo.setEventCategory( 11 );
			bo.setEventDescription(rb.getString("site_event_log_connection_reestablished"));
			heartBeatServiceClient.postEvent( bo );

		}
		
	}

	
	/**
	 * increase heartbeat interval time to 3 minutes
	 * set webservice status to SITE_STATUS_LOST_CONNECTION
	 * stop the pending jobs thread
	 */
	private void deactivateConnection()
	{
		// Guarded so that repeated failures do not repeat this sequence or repost the
		// lost-connection event.
		if ( ! heartBeatServiceClient.getManagedStatus().equals(ServiceConstants.SITE_STATUS_LOST_CONNECTION) )
		{
			log.debug("Connection to Site Manager lost, going into lost connection mode...");
			// 60000 * 3 = 180000 ms between heartbeats while the connection is lost.
			setPeriod( 60000L * 3 );
			log.debug("...Heartbeat period set to 3 minutes");
			
			sjMgr = SiteJobManager.getInstance();
			// The site manager job is stopped before the status changes to lost connection.
			sjMgr.stopSiteManagerJob();
			log.debug("...Pendings jobs job stopped");
			
			heartBeatServiceClient.setManagedStatus( ServiceConstants.SITE_STATUS_LOST_CONNECTION );
			log.debug("...Status set to SITE_STATUS_LOST_CONNECTION");
	
			// Send event record to log
			SiteEventlogBO bo = new SiteEventlogBO();
			bo.setEventCategory( 11 );
			bo.setEventDescription(rb.getString("site_event_log_connection_lost"));
			heartBeatServiceClient.postEvent( bo );
		}
		
	}


	
}
