package com.seltelin.smc;

import com.seltelin.agent.Adapter;
import com.seltelin.agent.AddToSMC;
import com.seltelin.agent.AgentConfigureException;
import com.seltelin.agent.AgentConnectException;
import com.seltelin.agent.Health;
import com.seltelin.agent.InvalidCMException;
import com.seltelin.agent.SecureCommandFacade;
import com.seltelin.agent.SystemInfo;
import com.seltelin.amt.AmtFirmware;
import com.seltelin.config.FilesystemSyamProperties;
import com.seltelin.config.SyamProperties;
import com.seltelin.db.events.EventLogManager;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.DatabaseConfiguration;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.db.utils.DBInit;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.ipmi.Bmc;
import com.seltelin.mail.SmcMail;
import com.seltelin.smc.jobs.AddReportData;
import com.seltelin.smc.jobs.BulkRemoveJob;
import com.seltelin.smcp.SMCPHealth;
import com.seltelin.smcp.SMCPMessage;
import com.seltelin.utils.SpecialLogger;
import com.seltelin.utils.StringUtil;
import com.seltelin.utils.batch.JobScheduler;
import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.heartbeat.HeartbeatController;
import com.seltelin.webservice.jobs.InitUploadList;
import com.seltelin.webservice.service.HeartBeatServiceClient;
import com.seltelin.webservice.service.ManagedSystemsServiceClient;
import com.seltelin.webservice.service.SiteInfoService;
import com.seltelin.webservice.service.SiteJobsPersistenceService;
import com.seltelin.webservice.si.PowerEventManager;
import com.seltelin.webservice.si.SiteRegistrationManager;
import com.seltelin.webservice.sitejobqueue.SiteJobController;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * RMI service object that holds the in-memory cache of managed systems keyed by GUID, the license
 * limiters and the background threads. Constructing it binds it as SmcService. Subclasses supply
 * validateSmcpMessage.
 */
public abstract class CentralMonitor
extends UnicastRemoteObject
implements SmcServiceInterface
{
    private static Logger log = Logger.getLogger(CentralMonitor.class);
    private SpecialLogger slog = SpecialLogger.getInstance();

    private ManagedSystemsManager msManager = null;
    
    private JobScheduler scheduler = new JobScheduler();
    SystemJobScheduler systemScheduler = new SystemJobScheduler();
    
    private BulkRemoveJob removeJob = null;
    
    /**
     * Maps GUID strings to ManagedSystem objects. addManagedSystem writes 32 uppercase hex digits.
     * License counts are incremented and decremented together with adds to and removes from this
     * map.
     */
    private Map managedSystemsCache;
    private SmcAlertMatrix sam;
    private SmcSystemMonitorThread smt;
    public BulkAddThread bat;
    public DatabaseMaintenanceThread dbmt;

    // Logging variables
    protected static Logger logger = Logger.getLogger("com.seltelin.CentralManager");

    //SMC Constants
    //  
    // use these for getMgdSystemsByGroup...
    public static final int GROUP_BY_OS = 0;
    public static final int GROUP_BY_LOCATION = 1;
    public static final int GROUP_BY_FUNCTION = 2;
    
    public static final int SMC_PORT = 3895;
    /**
     * validateGuid compares GUID byte 5 against this. It is public and not final, so it can be
     * changed at runtime.
     */
    public static short VENDOR_ID = 0xff;
    
    public static boolean DISPLAY_POWER_WATTAGE_SECTION = false;
    
    /** The license object that contains information about SMC's current license */
    public CentralLicense centralLicense;
    
    /** EventLogManager object, handles SMC events and storing them to DB */
    private EventLogManager logManager = null;
    
    /** The threaded SMC service object handles communication to the UI */
    private SmcServiceThread serviceThread;
    
    /** Static central manager object so we can have multiple instances without 
     * duplicating the object (if that ever becomes a problem
     */
    private static CentralMonitor instance = null;
    
    /**
     * This variable represents if the user has queried SMC for local event flags - ie, delete, restart, etc.
     */
    private static boolean requestLocalAlerts = true;
    
    /**
     * This variable represents if the user has queried the SMDebugDlg dialog
     */
    private static boolean debugSiteManagerJobQueue = false;

    /**
     * This variable represents which eventstrings the user has filtered out of live event view
     */
    private static String[] eventFilterStrings = null;
    
    public static boolean getRequestLocalAlertsFlag(){
    	return requestLocalAlerts;
    }
    
    public static boolean getDebugSiteManagerJobQueueFlag(){
    	return debugSiteManagerJobQueue;
    }
    
    public static String[] getEventFilterStrings(){
    	return eventFilterStrings;
    }
    
    Timestamp startupTs;
    boolean writefile;
    /**
     * Milliseconds after startup before the duplicate-GUID file is written. 120000 is 2 minutes,
     * and it is overridden by duplicateGuidDetectFileWriteTime.
     */
    Integer timeFile = 120000;
	/**
	 * Order matters here. Database, managers, license and cache are set up before the threads that
	 * use them start. The RMI port comes from readProperties before the registry is created. The
	 * service thread starts last.
	 */
	public CentralMonitor() throws RemoteException {
		
		// Assigned first, so threads started further down can already reach this object through
		// getInstance while construction continues.
		instance = this;
		
		this.imagedSystems = new HashMap<String, String>();
		this.startupTs = new Timestamp((Calendar.getInstance()).getTime().getTime());
		this.writefile = true;
		
		
		Integer event_record_count_max      = null;
		Integer event_record_processes_count_max = null;
		Integer event_record_bulk_delete_quantity = null; 
		Integer event_processes_bulk_delete_event_quantity = null;
		Integer health_update_packets_to_accept_each_cycle = null;
		Integer total_health_update_packets_in_cycle = null;
		
    	try {
			// A database failure is only logged, and construction goes on.
			DBInit.initDatabase();
		} catch (DataAccessException e) {
			log.warn("Could not initialize DB",e);
		}

        
        // Statuses
        msManager = ManagedSystemsManager.getInstance();
        logManager = EventLogManager.getInstance();
        String ls = "1:0-2,3,5:0";
        // Licensing Stuff
        centralLicense = new CentralLicense();
        centralLicense.createLimiters(ls);
        
        
        // Need a hashmap to for system states
    	managedSystemsCache = Collections.synchronizedMap(new LinkedHashMap());
        
        // Alerts
        sam = new SmcAlertMatrix("alerts.properties");

        // Start up the monitor thread
        smt = new SmcSystemMonitorThread(this);
        // The monitor and bulk-add threads get this object before RMI binding and property loading
        // have finished.
        smt.start();
        
        // Start up the bulk add thread
        bat = new BulkAddThread(this);
        // The bulk-add thread runs at minimum priority so long ranges yield to monitoring and UI
        // work.
        bat.setPriority(Thread.MIN_PRIORITY);
        bat.start();

        // Read the RMI port and locale from the properties file
        int rmi_port = readProperties();
        

        // Start up the RMI registry
        logger.info("Starting RMI Registry...");
        try {
            // createRegistry fails if a registry already runs on this port. The failure is logged,
            // and construction continues unbound.
            LocateRegistry.createRegistry(rmi_port);
            Naming.rebind("//:" + rmi_port + "/SmcService", this); 
        }catch (Exception e) {
            log.fatal("Could not start RMI Registry",e);
            System.out.println("SMCentralMgr:STOP");
        }
        
        log.debug("loading syam.properties");
        try {
            SyamProperties props = new FilesystemSyamProperties();
            // Values are parsed in order. A NumberFormatException on any of them, including a
            // missing key, skips the rest, which keep their earlier values or stay null.
            timeFile = Integer.parseInt( props.getProperty("duplicateGuidDetectFileWriteTime"));
           
            enableDuplicateGuidDetection = Boolean.parseBoolean(props.getProperty("duplicateGuidDetectionEnabled"));
            
            event_record_count_max = Integer.parseInt(props.getProperty("event_record_count_max"));
            event_record_processes_count_max = Integer.parseInt(props.getProperty("event_record_processes_count_max"));
            event_record_bulk_delete_quantity = Integer.parseInt(props.getProperty("event_record_bulk_delete_quantity")); 
            event_processes_bulk_delete_event_quantity = Integer.parseInt(props.getProperty("event_processes_bulk_delete_event_quantity"));
            
    		health_update_packets_to_accept_each_cycle = Integer.parseInt(props.getProperty("health_update_packets_to_accept_each_cycle"));
    		total_health_update_packets_in_cycle = Integer.parseInt(props.getProperty("total_health_update_packets_in_cycle"));
            
            requestLocalAlerts = Boolean.parseBoolean(props.getProperty("request_local_alerts"));
            
            debugSiteManagerJobQueue = Boolean.parseBoolean(props.getProperty("debug_sitemgr_job_queue"));
            
        }catch (NumberFormatException e) {
           log.warn("Error reading properties file:", e);
        }
        
        log.debug("loading event_filter.properties");
        try {
        	Properties eventFilterProps = new Properties();
        	// The path is relative to the process working directory. Only the key names are used
        	// as filter strings.
        	eventFilterProps.load(new FileInputStream("../jetty/webapps/syam/WEB-INF/event_filter.properties"));
        	eventFilterStrings = eventFilterProps.stringPropertyNames().toArray(new String[0]);
        }catch (IOException e) {
            log.warn("Error loading event filter properties file",e);
        }
        
      //Start up the DB maintenance thread
		dbmt = DatabaseMaintenanceThread.getInstance(event_record_count_max, event_record_processes_count_max, event_record_bulk_delete_quantity, event_processes_bulk_delete_event_quantity);
        // The four counts given to the maintenance thread above are null if the property block
        // stopped before reaching them.
        dbmt.start();
        
        
		//Init HealthUpdateManager
        log.debug("initializing Health Update Manager...");
		HealthUpdateManager.getInstance(health_update_packets_to_accept_each_cycle, total_health_update_packets_in_cycle);
        
        // Service is ready
        log.debug("initiating webservice jobs");
        
        // Web-service jobs start before the UI service thread, after the cache and threads exist.
        initiateWebServiceJobs();
        startServiceThread();
        
        logger.info("Service is ready.");
        
	}
	
	/**
	 * Starts the heartbeat for sites that are managed, have lost connection, or are pending
	 * approval. Site jobs and the power-event upload start only for managed sites. A null or other
	 * status starts nothing.
	 */
	public void initiateWebServiceJobs(){
		
		
		ServiceManager manager = new ServiceManager();
		SiteinfoDto siteInfo = ((HeartBeatServiceClient) manager.getLocator()
				.lookupService("HeartBeatServiceClient"))
				.getSiteInfoDto();
		if(siteInfo != null)
		{
			
			Short status = siteInfo.getStatus();
			if(status == null || ( status.intValue() != ServiceConstants.SITE_STATUS_MANAGED.intValue()  && status.intValue() != ServiceConstants.SITE_STATUS_LOST_CONNECTION.intValue() && status.intValue() != ServiceConstants.SITE_STATUS_PENDING_APPROVAL.intValue()))
			{
				log.debug("status is not managed");
				return;
			}
			
			HeartbeatController hbc = HeartbeatController.getInstance();
			SiteJobController sjc = SiteJobController.getInstance();
			hbc.start();
			if(status.intValue() == ServiceConstants.SITE_STATUS_MANAGED.intValue()) {
				sjc.start();
				PowerEventManager.getInstance().schedulePowerEventsUpload();
			}
		}
		
		else
			log.debug("sid is null");
	}

	/**
	 * Deletes every stored site entry, saves reginfo, then registers. A RemoteException is
	 * rethrown, and any other failure returns -2.
	 */
	public Integer registerSite(SiteInfoBO reginfo) throws RemoteException {
		try {

			ServiceManager manager = new ServiceManager();
			SiteInfoService service = manager.getLocator()
					.getSiteInfoService();
			
			
			if(reginfo == null)
				log.debug("reginfo null");
			else
				log.debug("reginfo info: " + reginfo.getSiteManagerIp());
			
			if(service == null)
				log.debug("siteservice null");
		
			// A null service throws here and returns -2 before anything is deleted.
			for(SiteInfoBO sibo : service.getAllSiteInfo()){
				service.deleteSiteInfo(sibo);
			}
			
			service.saveSiteInfo(reginfo);
			
			log.debug("attempting to register to " + reginfo.getSiteManagerIp());
			return SiteRegistrationManager.getInstance().registerSite(reginfo);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}
	
    // Persists a pending resync, then queues a job to send the resync
    public int resync() {
    	// The return value is always 0. Failures in the calls below propagate as exceptions.
    	int status = 0;
    	
		ServiceManager manager = new ServiceManager();
		ManagedSystemsServiceClient mssc = (ManagedSystemsServiceClient) manager
				.getLocator().lookupService(
						"ManagedSystemsServiceClient");
		mssc.persistResync();
    	
		PendingJobBO pendingJobBO = new PendingJobBO();
		pendingJobBO.setJobStatus(ServiceConstants.JOB_STATUS_FAILED);
		pendingJobBO.setJobType(ServiceConstants.JOB_TYPE_MANAGED_SYSTEMS_INITIAL_UPLOAD);
		pendingJobBO.setEventRecord(null);
		
		SiteJobsPersistenceService persistenceService = (SiteJobsPersistenceService) manager
				.getLocator().lookupService(
						"SiteJobsPersistenceService");
		persistenceService.persistPendingJob(pendingJobBO);
		slog.printlnd("jobId: " + pendingJobBO.getPendingJobId()
					+ " - Resync job queued (from central monitor).");
	
		return status;
    }

	/**
	 * Returns null when the site-info lookup fails. The exception is dropped.
	 */
	public SiteInfoBO getRegistrationInfo() throws RemoteException {
		
		SiteInfoBO sibo = null;
		try {
		
			ServiceManager manager = new ServiceManager();
			SiteInfoService service = manager.getLocator().getSiteInfoService();
			
			sibo = service.getSiteInfo();
			
		}
		catch(Exception e){
			
		}
		return sibo;
	}

	/**
	 * Stops the heartbeat and site jobs and marks all systems unaccepted before unregistering. A
	 * RemoteException is rethrown, and any other failure returns null.
	 */
	public Integer unregister(SiteInfoBO reginfo) throws RemoteException {
		try {

			ServiceManager manager = new ServiceManager();
			SiteRegistrationManager srm = SiteRegistrationManager.getInstance();
			HeartbeatController hbc = HeartbeatController.getInstance();
			
			log.debug("stopping services...");
			SiteJobController sjc = SiteJobController.getInstance();
			
			
			hbc.stop();
			sjc.stopAndDeleteJobs();
			msManager.markAllAsUnaccepted();
			
			
			log.debug("services stopped");
			
			Integer result = srm.unregisterSite(reginfo);
			// The initial upload list is reset only after unregistering succeeds.
			InitUploadList.Reset();
			try{
				manager.getLocator().getSiteInfoService();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	// Receive new key data
	protected synchronized void keyUpdate(ManagedSystem ms) {
		// The cache entry is replaced before the database update. A database failure is only
		// logged, and the cache keeps the new data.
		logger.info("Key received, group refresh");
		managedSystemsCache.put(ms.getGuid(), ms);
		
		// Update the DB as well
		try {
			msManager.updateManagedSystem(ms);
		} catch (DataAccessException e) {
			log.warn("Could not update after key update",e);
		}
	}
		
	// System has dropped from SMCP comms
	protected synchronized void makeUnreachable(ManagedSystem ms) throws DataAccessException {
		// Acts only on systems in the cache. Their status is copied from ms before the database
		// row is marked unreachable.
		String guid = ms.getGuid();
		ManagedSystem hashMsgme = (ManagedSystem)managedSystemsCache.get(guid);

		
		// Update the state of the managed system
		if(hashMsgme != null){
			hashMsgme.setSystemStatus(ms.getSystemStatus());
			msManager.markManagedSystemUnreachable(ms);
			// No health event is logged for status 3
			if (hashMsgme.getSystemStatus() != 3)
				logManager.logHealthEvent(hashMsgme);
		}
	}

	// Used to check for an expired Evaluation License
	public void checkEvalLicenseExpired() {
		// Acts only for an evaluation license that has expired. An exception stops the remaining
		// steps, so the cache and limiters may be left as they were.
		if (centralLicense.isEvaluation() && centralLicense.hasExpired()) {
			// Send all managed systems to unwelcome
			try {
				msManager.MoveActiveToUnwelcome();
				// Set all of the systems to not active
				msManager.DeactiveAllManagedSystems();
				// Clear the cached list
				clearMSCache();
				// Reset the limiters
				resetLimiters();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Update with new data from the managed system
	protected synchronized void updateManagedSystems(SMCPHealth SMCPHealth) {

		// An unknown GUID is either told to stop reporting, if unwelcome, or added through the
		// back door. A cached GUID has its name, timestamp, statuses and IP refreshed.
		boolean healthData = false;
		boolean ipNotify = false;
		boolean guidUpdate = false;
		String guid = SMCPHealth.getGuid();
		ManagedSystem updatedMSgme=null;
		
		ManagedSystem hashMsgme = getManagedSystem(guid);
		
		//If the hashMsgme is null try one more time to see if any new systems just called back
		//and add them to the cache
		if (null == hashMsgme){
			try{
				if(msManager.IsUnwelcomeSystem(guid)){
					//If the system was previously removed from SMC
					//Tell the agent to stop reporting to SMC
					try{
						log.debug("Unwelcome system attempted add, telling agent to stop reporting (guid: " + guid + ")");
						new AddToSMC().deleteAgent(SMCPHealth.getIP());
						msManager.RemoveFromUnwelcomeSystems(guid);
						msManager.RemoveFromPendingSystems(guid);
					}catch(Exception deleteEx){
						log.debug("Telling agent to stop reporting failed: " + deleteEx);
					}
				}
				else{
					//Backdoor Add
					try{
						logger.debug("Backdoor add of "+SMCPHealth.getIP());
						SystemInfo sysInfo = new SystemInfo(SMCPHealth.getIP());
						String agentVersion = sysInfo.getSMAVersion();
						// "V4.34.1234" splits into "V4", "34" and "1234", which gives major 4 and
						// minor 34, so the system is added. "V4.5.1000" gives minor 5, below 34,
						// so the system is rejected.
						String [] tokens = agentVersion.split("[ .]+");//should be in the format Vx.xx.xxxx
						String majorReportedVersionStr = tokens[0].substring(1,tokens[0].length());
						String minorReportedVersionStr = tokens[1];
						int majorReportedVersion = Integer.parseInt(majorReportedVersionStr);
						int minorReportedVersion = Integer.parseInt(minorReportedVersionStr);
						if((majorReportedVersion > 4) || (majorReportedVersion == 4 && minorReportedVersion >= 34))
						{
							System.out.println("Agent is above version 4.34. Continuing to backdoor add of " + SMCPHealth.getIP());
							// addManagedSystem is synchronized on this, and the lock is already
							// held, so the call re-enters it.
							addManagedSystem(SMCPHealth.getIP(), sysInfo.getLocation(), sysInfo.getFunction());
						}
						else{
							System.out.println("Agent is below version 4.34. Preventing backdoor add of " + SMCPHealth.getIP());
							try{
								new AddToSMC().deleteAgent(SMCPHealth.getIP());
								msManager.RemoveFromUnwelcomeSystems(guid);
								msManager.RemoveFromPendingSystems(guid);
							}catch(Exception deleteEx){
								log.debug("Telling agent to stop reporting failed: " + deleteEx);
							}
							
						}
					}catch(Exception addEx){
						logger.debug("Backdoor add failed for IP '"+SMCPHealth.getIP()+"': " + addEx);
					}
				}
			}catch(Exception inSQLEx){
				inSQLEx.printStackTrace();
			}
		}
		else{
			
			try{
				
				if(!msManager.getSystemName(guid).equals(SMCPHealth.getSystemName())){
					//if system name has number appended from previous upload renumber
					if(msManager.getSystemName(guid).contains("(")){
						// Drops the last three characters, for example "host(2)" becomes "host",
						// before comparing with the reported name.
						if(msManager.getSystemName(guid).substring(0, msManager.getSystemName(guid).length()-3).equals(SMCPHealth.getSystemName())){
							// The plain name is taken back only when exactly one system uses it.
							if(msManager.nameInstances(SMCPHealth.getSystemName()) == 1)
							msManager.updateSystemName(guid, SMCPHealth.getSystemName());
						}
						else{
							String newSystemName = msManager.getExistingName(SMCPHealth.getSystemName());
							msManager.updateSystemName(guid, newSystemName);
						}
					}
					else{
						String newSystemName = msManager.getExistingName(SMCPHealth.getSystemName());
						msManager.updateSystemName(guid, newSystemName);
					}
				}
				
				// Only cached systems reach the duplicate-GUID tracking.
				checkGuidIpChange(guid, SMCPHealth.getIP(), SMCPHealth.getSystemName());
			
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try {
				hashMsgme.setTimeStamp();
				msManager.updateManagedSystemLastUpdateTS(guid);
			} 
			catch (Exception e) {
				System.out.println("could not update system timestamp");
			}
			// Check to see if we have new statuses from this system
			if (hashMsgme.getSystemStatus() != SMCPHealth.getSystemStatus()
					|| hashMsgme.getNetworkStatus() != SMCPHealth.getNetworkStatus()
					|| hashMsgme.getServerboardStatus() != SMCPHealth.getServerBoardStatus()
					|| hashMsgme.getSoftwareStatus() != SMCPHealth.getSoftwareStatus()
					|| hashMsgme.getStorageStatus() != SMCPHealth.getStorageStatus()
					|| hashMsgme.getSubsystemStatus() != SMCPHealth.getSubSystemStatus()
				) {
				// Indicate the health data has changed
				healthData = true;
				// Set the values to the hashMsgme
				hashMsgme.setSystemStatus(SMCPHealth.getSystemStatus());
				hashMsgme.setNetworkStatus(SMCPHealth.getNetworkStatus());
				hashMsgme.setServerboardStatus(SMCPHealth.getServerBoardStatus());
				hashMsgme.setSoftwareStatus(SMCPHealth.getSoftwareStatus());
				hashMsgme.setStorageStatus(SMCPHealth.getStorageStatus());
				hashMsgme.setSubsystemStatus(SMCPHealth.getSubSystemStatus());
			}
	
	
			// Check to see if the IP of the system has changed. Ip is now notified.
			if (!hashMsgme.getIpAddress().equals(SMCPHealth.getIP())) {
				ipNotify = true;
				hashMsgme.setIpAddress(SMCPHealth.getIP());
				try {
					msManager.updateManagedSystem(hashMsgme);
				} catch (DataAccessException e) {
					e.printStackTrace();
				}
			}
			
	
			// Update the DB if needed, with the latest health data
			try {
				// The database is written only when health or IP changed. A health event is logged
				// only for status 1.
				if (healthData || ipNotify) {
					msManager.updateHealth(hashMsgme);
					// Make a log entry here for health events with status 1
					if (hashMsgme.getSystemStatus() == 1) {
						logManager.logHealthEvent(hashMsgme);
					} 
				}
				
				// Update the Cache as well
				managedSystemsCache.put(hashMsgme.getGuid(), hashMsgme);
			} catch (DataAccessException e) {
				log.warn("Error updating managed systems", e);
			}
			updatedMSgme = hashMsgme;
			
			
			// The system scheduler is notified on every check-in of a cached system, changed or
			// not.
			systemScheduler.systemCheckIn(updatedMSgme);
			
		}
	}
	
	// After address assignment and group calculation, it arrives here for processing
	protected synchronized void updateManagedSystems(ManagedSystem system) {
		
			// A new GUID enters the cache only if the license allows it; nothing is written to the
			// database here. A cached GUID is refreshed.
			String guid = system.getGuid();
			// Is the system in the real-time cache?
			if (null == getManagedSystem(guid)) {
				
				// It's a new system coming to the cache
				logger.info("New system detected");
				System.out.println("New system detected");
				
				// Check licensing limits
				if (centralLicense.testAndIncrement(guid)) {					
					system.setSubnetMask();
					system.setTimeStamp();
					managedSystemsCache.put(guid, system);
				}
				else{ //over limit

					//Get a list of pending managed systems to test against
					try {
						// Over the limit, systems on the pending list are left alone, and other
						// systems are told to stop reporting. Neither is cached.
						if(!msManager.IsPendingSystem(guid)){
							//Tell the agent to stop reporting to SMC for this system
							String stopIPAddress = system.getIpAddress();
							
							logger.info("Over limit, cannot add " + stopIPAddress);
							try{
								AddToSMC setAnSMC = new AddToSMC();
								setAnSMC.deleteAgent(stopIPAddress);
							}
							catch(Exception e2){
								//Trap any unregister failures
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}//end get pending systems
				}//end if over limit
			}
			else {
				// System already in cache, update with fresh health info
				ManagedSystem hashMsgme = getManagedSystem(guid);
				// On a health change the incoming object replaces the cached one, so group, OS,
				// WOL, agent version, BMC, AMT, mask and ID are copied from the cached entry
				// first. Otherwise only the timestamp and IP of the cached object change.
				if (	// Check to see if there's new health data
						(hashMsgme.getSystemStatus() != system.getSystemStatus())
						|| (hashMsgme.getNetworkStatus() != system.getNetworkStatus())
						|| (hashMsgme.getServerboardStatus() != system.getServerboardStatus())
						|| (hashMsgme.getSoftwareStatus() != system.getSoftwareStatus())
						|| (hashMsgme.getStorageStatus() != system.getStorageStatus())
						|| (hashMsgme.getSubsystemStatus() != system.getSubsystemStatus())
					) {

					// Get the group data & os, from the last statuses as we'll set them below
					system.setFunction(hashMsgme.getFunction());
					system.setLocation(hashMsgme.getLocation());
					system.setSystemOs(hashMsgme.getSystemOs());
					// Wake on lan data
					system.setWOLMacAddress(hashMsgme.getWOLMacAddress());			
					system.setWOLIpAddress(hashMsgme.getWOLIpAddress());			
					// Agent version
					system.setAgentVersion(hashMsgme.getAgentVersion());
					// Detect IPMI
					system.setBmc(hashMsgme.getBmc());
					// Detect AMT Version
					system.setAmtFirmware(hashMsgme.getAmtFirmware());
					
					try {
						system.setSubnetMask(hashMsgme.getSubnetMask());
					} catch (InvalidIPFormatException e1) {
						// An invalid stored mask falls back to the no-argument setSubnetMask.
						system.setSubnetMask();
					}
					system.setTimeStamp();
					system.setManagedSystem_ID(hashMsgme.getManagedSystem_ID());
					managedSystemsCache.put(guid, system);
					
					try {
						msManager.updateHealth(system);
					} catch (DataAccessException e) {
						log.warn("Could not persist change to managed system.",e);
					}
					
					// Make a log entry here for health events with status 15 or 1
					if (system.getSystemStatus() == 15 || system.getSystemStatus() == 1) {
						try {
							logManager.logHealthEvent(system);
						} catch (DataAccessException e) {
							log.warn("Unable to log health event",e);
						}
					} 
				} 
				else {
					// Just update the timestamp
					hashMsgme.setTimeStamp();
					// But also have to set the IP as it may have changed.
					// For DHCP support...
					hashMsgme.setIpAddress(system.getIpAddress());
					
					//also update in cache
					managedSystemsCache.put(hashMsgme.getGuid(), hashMsgme);
					
				}
			}
	}


	public synchronized Map getManagedSystems(){
		// Returns the live cache map itself. Iterating over it is not covered by this method's
		// lock.
		return managedSystemsCache;
	}
			
	/**
	 * Checks the license, reads health, checks the vendor byte, points the agent here, reads the
	 * GUID and name, and caches and stores the system if the license allows. An already cached
	 * GUID returns silently.
	 */
	public synchronized void addManagedSystem(String ip, String  gsysLoc, String gsysFunc) 	throws AgentConfigureException, AgentConnectException,
	InvalidCMException, InvalidVendorIdException, SystemTypeException, CentralLimitException,CentralLicenseUninitializedException,CentralLicenseExpiredException, DataAccessException 
			{
		AddToSMC setAnSMC;
		Health smcpConnection;
		String strGuid=null, sysName=null;
		ManagedSystem msgme = null;
		String cmIP = null;
			
		// Cannot add a managed system when the central license has not been initialized
		if (!centralLicense.hasInitialized()) throw new CentralLicenseUninitializedException();
		// Nor can we add when the license has expired
		if (centralLicense.hasExpired())	throw new CentralLicenseExpiredException();
		// Get the IP address of the central manager
		// (used for agent configuration)
		try {
		// cmIP is used only in the log line below and stays null if the lookup fails.
		InetAddress ip_Address = InetAddress.getLocalHost();
		cmIP = ip_Address.getHostAddress();
		} catch(Exception e){ 
		}	

		// Try to retrieve the health of this system
		try {
			smcpConnection = new Health(ip);
		}catch (Exception e) {
			// If this fails, this system is not responding to SMCP, or is offline (timeout)
			// Exception to allow UI to Handle
			throw new AgentConnectException();
		}
		
		// check for vendor id'
		validateGuid(smcpConnection.getGUID());
		
		// Update the agent to report to this Central
		try {
			// The agent is reconfigured before the duplicate and license checks below, so it has
			// already been pointed here on those paths.
			setAnSMC = new AddToSMC();
			setAnSMC.addAgent(ip, gsysLoc, gsysFunc);
			logger.info("set agent to report to this central manager: " + cmIP);
		}catch(InvalidCMException icme){

			throw new InvalidCMException();
		}catch (Exception e) {
			throw new AgentConnectException();
		}
		
		// Retrieve system details from the system
		try {
			byte[] bGuid = smcpConnection.getGUID();
			msgme = new ManagedSystem(bGuid[1]);
			
			strGuid = "";
			// Turns 16 GUID bytes into 32 hex digits, each byte padded to two, for example 0x0A
			// becomes "0A". The GUID must have at least 16 bytes.
			for (int i=0; i<16; i++){
				strGuid+=StringUtil.padLeadingZeros(Integer.toHexString(0xFF & bGuid[i]), 2);
			}
			strGuid = strGuid.toUpperCase();	
			
			// A GUID of all zeros is treated as failed communication and reported as
			// AgentConfigureException.
			if(strGuid.length() == 0 || strGuid.compareToIgnoreCase("00000000000000000000000000000000") == 0) {
				throw new ConnectException("Communications failed while obtaining GUID"); 
			}
	
			sysName = smcpConnection.getSystemName();
			
		}catch(ConnectException ce){		
			// SMC exception handling
			throw new AgentConfigureException();
		}catch(Exception e){
			// Other failures are only printed, and the steps below still run.
			System.out.println("An exception occurred while adding managed system: "+e);
		}
			
		// If the entry is a duplicate, just ignore and move on
		if (managedSystemsCache.get(strGuid) != null) return;
		// Set all the read data into the object
		msgme.setIpAddress(ip);
		msgme.setSubnetMask();
		msgme.setGuid(strGuid);
		msgme.setSystemStatus(smcpConnection.getOverallHealth());
		msgme.setSubsystemStatus(smcpConnection.getSystemHealth());
		msgme.setServerboardStatus(smcpConnection.getHardwareHealth());
		msgme.setSoftwareStatus(smcpConnection.getSoftwareHealth());
		msgme.setNetworkStatus(smcpConnection.getNetworkHealth());
		msgme.setStorageStatus(smcpConnection.getStorageHealth());
		msgme.setSystemName(sysName);
		msgme.setSystemOs(setAnSMC.getOS());
		msgme.setFunction(setAnSMC.getFunction());
		msgme.setLocation(setAnSMC.getLocation());
		msgme.setTimeStamp();
		
		// If there's nothing in here, just skip
		if (null == msgme.getSystemOs() || null == strGuid || null == sysName) {
			log.debug("Managed System contained NULL values; not adding to tree.");
		} 
		else {

			if (null == managedSystemsCache.get(strGuid)) {
				
				// If the same MAC appears under another GUID, the old GUID leaves the cache and
				// the license before this one is counted.
				checkMacUpdateGuid(strGuid, Adapter.getMacFromGuid(strGuid));
				
				// System types 2 and 5 take over an existing name instead of the duplicate check
				if(msgme.getSystemType() == 2 || msgme.getSystemType() == 5 ){
					String tempOldHostName;
					try {
						tempOldHostName = msManager.getExistingName(sysName);
						msgme.setSystemName(tempOldHostName);
					} catch (SQLException e) {								
					}
				}
				else{
					checkMacGuidMachineName(strGuid, Adapter.getMacFromGuid(strGuid), msgme.getSystemName(),msgme.getIpAddress());
				}				
				
				// Check licensing limits
				if (centralLicense.testAndIncrement(strGuid)) {
					managedSystemsCache.put(strGuid, msgme);
					//also add into the database.
					msManager.addManagedSytem(msgme);
					//remove from unwelcome systems
					msManager.RemoveFromUnwelcomeSystems(strGuid);
					msManager.RemoveFromPendingSystems(strGuid);
					msgme = msManager.getManagedSystem(msgme.getGuid());
					// The report data job is queued only after the system is in the cache and the
					// database.
					scheduler.addJob( new AddReportData(strGuid, ip) );
					
				}
				else{ //over limit
					//Get a list of pending managed systems to test against
					//Only backout of adding the managed system if it is NOT in the pending list
					try {
						if(!msManager.IsPendingSystem(strGuid)){
							log.debug("msCache size: " + managedSystemsCache.size());
							//over limit, cannot add, stop the agent from reporting to SMC
							log.debug("over limit, cannot add " + ip);
							try{
								//Make the agent STOP reporting to SMC
								setAnSMC.deleteAgent(ip);
							}
							catch(Exception e2){
								//Trap any unregister failures
							}
							throw new CentralLimitException();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}//end get pending systems
				}//end if over limit
			}//if managedsystemscache.get(strGuid) is null
		}//end massive if/else
	}
	
	/**
	 * result is "same_or_new", "error" or the replaced GUID. Only a replaced GUID that is still
	 * cached is removed, and its license count released.
	 */
	private void checkMacUpdateGuid(String strGuid, String mac) {
		try{
			String result = msManager.checkMacUpdateGuid(strGuid, mac);
			if(!result.equals("same_or_new") && !result.equals("error")){
				if(managedSystemsCache.containsKey(result)) {
					log.debug("managedSystemsCache contained this system... removing and decrementing license");
					managedSystemsCache.remove(result);
					centralLicense.decrement(result);
				}
				else log.debug("managedSystemsCache did NOT contain this GUID");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * checkMacGuidMachineName - checks for duplicates based on a MAC address,
	 * a GUID, and a Machine Name. A replaced GUID is removed from the cache
	 * and released from the license.
	 * @param strGuid
	 * @param macAddress
	 * @param machineName
	 * @param ipAddress
	 */
	private void checkMacGuidMachineName(String strGuid, String macAddress,String machineName, String ipAddress) {
		try{
			String result = msManager.checkMacGuidMachineName(strGuid, macAddress, machineName);
			if(!result.equals("same_or_new") && !result.equals("error")){
				log.warn("GUID AND MAC HAVE CHANGED FOR SYSTEM "+machineName+"("+ipAddress+"), UPDATING");
				if(managedSystemsCache.containsKey(result)) {
					log.debug("managedSystemsCache contained this system... removing and decrementing license");
					managedSystemsCache.remove(result);
					centralLicense.decrement(result);
				}
				else log.debug("managedSystemsCache did NOT contain this GUID");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	HashMap <String, String> imagedSystems;
	boolean enableDuplicateGuidDetection = true;
	/**
	 * checkGuidIpChange - records the systems reporting each guid and, once
	 * timeFile milliseconds have passed since startup, writes a file with the
	 * duplicate guids and their systems
	 * @param strGuid - the guid being checked
	 * @param ipAddress - the guid ip address
	 * @param systemName - the system name
	 */
	private void checkGuidIpChange(String strGuid, String ipAddress,
			String systemName) {
		if(this.enableDuplicateGuidDetection){
			
		
			String newName = ipAddress + " " + systemName + ";";
			Timestamp currentTime = new Timestamp((Calendar.getInstance()).getTime().getTime());
			if(this.imagedSystems.containsKey(strGuid)){
				String value = this.imagedSystems.get(strGuid);
				if(value.indexOf(newName) == -1){
					value = value.concat( newName );
					this.imagedSystems.put(strGuid, value);
				}
				
			}
			else //else new guid, 
				this.imagedSystems.put(strGuid,newName);
			
			// Entries that arrive after the file has been written are still collected but never
			// written.
			if((currentTime.getTime() - this.startupTs.getTime()) > this.timeFile && this.writefile){
				log.debug("writing duplicate guid file");
				
				try{
					
					// Cleared before writing, so a failed write is not retried.
					writefile = false;
					
					Iterator iterator = imagedSystems.keySet().iterator();
					
					// The path is relative to the working directory, and an existing file is
					// overwritten.
					File outFile = new File("duplicateGuids.txt");
					PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
					
					out.println("GUIDs detected as duplicate, with the systems sharing GUIDs");
					out.println("");
				
				   while( iterator.hasNext()) {
				      Object key   = iterator.next();
				      String[] value = imagedSystems.get(key).split(";");
				      // split drops the trailing empty piece, so a single system gives length 1
				      // and is not listed.
				      if( value.length > 1){
				    	  out.println((String) key);
				      
					      for(int x = 0; x < value.length; x++)
					    	 out.println("\t" + value[x]);					    	  
					    	 
					    	  out.flush();				
				      }
				   }
				   out.close();
			    }
			    catch( Exception e ) {
			      e.printStackTrace();
			    }			
			}	//end if we should write the file
			
		} //end if we should be detecting duplicate guids
	}

	/**
	 * For a cached system: add to the unwelcome list, remove from cache, remove from database,
	 * then release the license count, only if the removal succeeded. An uncached GUID is only
	 * removed from the database. Failures are printed, not thrown.
	 */
	public synchronized void removeManagedSystem(String strGuid) throws ManagedSystemNotFoundException,DataAccessException {
		
		try{
		
			//get the managed system to test
			if(null != managedSystemsCache.get(strGuid)){
				//move the system to the Unwelcome list so the central does not re-add it
				msManager.AddToUnwelcomeSystems(strGuid);		

				// Remove from the cache
				managedSystemsCache.remove(strGuid);
				
				// If this throws, the GUID is already out of the cache but its license count is
				// not released.
				msManager.removeManagedSystem(strGuid);
				
				//I hold off decrementing the MS count till here:
				centralLicense.decrement(strGuid);
			}
			else{
				//check the database anyways
				msManager.removeManagedSystem(strGuid);
			} //end removing active single managed system (one specified)
		
		}
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Load the managed systems from the managedSystems table in the database
	 */
	public synchronized void loadManagedSystems() {
		logger.info("Loading Managed Systems");
		LinkedHashMap rhm;
		
		String sUUID;
		
		ManagedSystem me;

		try {
			// Recreate our managed systems array
			rhm = msManager.getAllSystemsHashMap();
			
			sUUID = null;
			me = null;
			
			// Loop through the hashmap
			Set rs = rhm.keySet();
			
			// Clear our cache and reset our limiters
			managedSystemsCache.clear();
			// The cache and limiters are reset together so counts are rebuilt from scratch.
			// Systems beyond the limit, in the map's key order, stay out of the cache.
			centralLicense.resetLimiters();
			
			Iterator i = rs.iterator();

			String tempGuid;
			while (i.hasNext()) {
				tempGuid = (String)i.next();
	
				// Check for licensing limits before adding to the cache				
				if (centralLicense.testAndIncrement(tempGuid)) {					
					me = (ManagedSystem) rhm.get(tempGuid);
					
					// Systems with a status other than 0 or 1 are set to 3
					// until the system monitor updates them again.
					if (me.getSystemStatus() != 0 && me.getSystemStatus() != 1) {
						me.setSystemStatus(3);
						msManager.updateManagedSystem(me);
					}
						
					managedSystemsCache.put(tempGuid, me);
				
				}
			}
		}catch (DataAccessException e) {
			log.warn("Could not load managed systems",e);
		}
	}

	// Setup alert strings
	public synchronized SmcAlertMatrix getAlertMatrix() {
		return sam;
	}
	/**
	 * Every set writes the alert configuration.
	 */
	public synchronized void setAlertMatrix(SmcAlertMatrix sam) {
		this.sam = sam;
		this.sam.saveConfig();
	}
	
	// Return the system info of a specific managed system
	public synchronized ManagedSystem getManagedSystem(String guid){
		return (ManagedSystem)managedSystemsCache.get(guid);
	}
	
	// Allow testing the alerts
	public void testAlerts() {
		// Send a test email
		new SmcMail(sam).sendTestMail();
		
	}	
	
	// Wake up a managed system
	public synchronized void wakeManagedSystem(String guid, String subnetMask, String wakeUpIp, String wakeUpMac) throws ManagedSystemNotFoundException, InvalidIPFormatException {
        // wakeUpIp and subnetMask must be dotted quads. wakeUpMac must be 12 hex digits without
        // separators. Changed WOL data or mask is persisted. Three packets are sent to the subnet
        // broadcast address.
        InetAddress IPAddress = null;
        DatagramPacket packet = null;
        boolean changed = false;
		byte mac[] = new byte[6];
		byte ip[] = new byte[4];
		byte subnet[] = new byte[4];
		byte buf[] = new byte[102];
		
		// Lookup the system in our list
		// Check to see if we have the Wake on lan data for this system
		ManagedSystem me = (ManagedSystem)managedSystemsCache.get(guid);
		//Ensure the system is actually in the cache
		if(null == me) throw new ManagedSystemNotFoundException();
		
		// Ensure we have the most up to date Wake On Lan information
		if (wakeUpMac.compareTo(me.getWOLMacAddress()) != 0) {
			me.setWOLMacAddress(wakeUpMac);
            changed = true;
	    }
		if (wakeUpIp.compareTo(me.getWOLIpAddress()) != 0) {
			me.setWOLIpAddress(wakeUpIp);
            changed = true;
	    }

		// Format the IP so we can broadcast the packet
		String strIpData[] = wakeUpIp.split("\\.", 4);
		// Fewer than four parts makes this index past the array.
		for (int i=0;i<4;i++) {
            ip[i] = (byte)Integer.parseInt(strIpData[i]);
		}
		
		// Format the MAC so we can send the packet
	    mac[0] = (byte)Integer.parseInt(wakeUpMac.substring(0,2),16);
	    mac[1] = (byte)Integer.parseInt(wakeUpMac.substring(2,4),16);
	    mac[2] = (byte)Integer.parseInt(wakeUpMac.substring(4,6),16);
	    mac[3] = (byte)Integer.parseInt(wakeUpMac.substring(6,8),16);
	    mac[4] = (byte)Integer.parseInt(wakeUpMac.substring(8,10),16);
	    mac[5] = (byte)Integer.parseInt(wakeUpMac.substring(10,12),16);
	    
        //See if we have a subnet mask
        if(me.getSubnetMask() == null){
        	me.setSubnetMask();
        	changed = true;
        }
        //See if the subnet mask has changed
        if(me.getSubnetMask().compareTo(subnetMask) != 0){
        	me.setSubnetMask(subnetMask);
            changed = true;
        }
        
        //If anything has changed update it in the DB
        if(changed){
        	try {
        		log.warn("Managed system's WOL info has changed, performing update");
        		msManager.updateManagedSystem(me);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        //Split up the subnetMask
        String sub_nm[] = subnetMask.split("\\.");
        for (int i=0;i<4;i++) {
        	subnet[i] = (byte)Integer.parseInt(sub_nm[i]);
        }
        //Calculate a subnet broadcast address
        byte sub_b[] = new byte[4];
        for (int i=0;i<4;i++) {
        	sub_b[i] = (byte)(ip[i] & subnet[i] | ~(subnet[i]));
        }
        // & 0xff turns the signed bytes back into 0 to 255 for the dotted form.
        wakeUpIp = (sub_b[0] & 0xff) + "." + (sub_b[1] & 0xff) + "." + (sub_b[2] & 0xff) + "." + (sub_b[3] & 0xff);
        try {
			// If the lookup fails, IPAddress stays null and the sends below fail and are printed.
			IPAddress = InetAddress.getByName(wakeUpIp);
		} catch (Exception e) {
			log.warn("Error waking up a managed system",e);
		}
	    
	    // Fill the buffer with the magic packet:
        // -1, 6 times (0xFF)(Synch Stream)
        // 16 times the MAC address
	    for (int i=0; i<97; i+=6) {
	   		// i takes the values 0, 6, …, 96, which is 17 blocks of 6 bytes filling all 102 bytes.
	   		// Block 0 is six 0xFF bytes, and the other 16 blocks are MAC copies.
	   		if (i == 0) {
    			buf[i] = (byte)-1;
    			buf[i+1] = (byte)-1;
    			buf[i+2] = (byte)-1;
    			buf[i+3] = (byte)-1;
    			buf[i+4] = (byte)-1;
    			buf[i+5] = (byte)-1;
			}
    		else {
    			buf[i] = mac[0];
    			buf[i+1] = mac[1];
    			buf[i+2] = mac[2];
    			buf[i+3] = mac[3];
    			buf[i+4] = mac[4];
    			buf[i+5] = mac[5];
    		}
	    }
	    
	    // Log the event before executing
	    try {
			logManager.logOperatorEvent(me, 2);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
	    // Attempt echo protocol
    	try {
    		// UDP port 7 is echo and port 9 is discard. The same payload goes to both.
    		packet = new DatagramPacket(buf,buf.length,IPAddress,7);
    		DatagramSocket echoSocket = new DatagramSocket();
    		echoSocket.send(packet);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	// Attempt the socket discard protocol
    	try {
    		packet = new DatagramPacket(buf.clone(),buf.length,IPAddress,9);
    		DatagramSocket discardSocket = new DatagramSocket();
    		discardSocket.send(packet);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
	    // Also send an extended packet: synch stream, MAC, command word,
	    // synch stream, then the MAC 16 times
	    buf = new byte[116];
    	// Size 116 = 6 sync + 6 MAC + 2 command + 6 sync + 16 × 6 MAC.
    	buf[0] = (byte)-1; buf[1] = (byte)-1; buf[2] = (byte)-1; buf[3] = (byte)-1; buf[4] = (byte)-1; buf[5] = (byte)-1; // Synch Stream
    	buf[6] = mac[0]; buf[7] = mac[1]; buf[8] = mac[2]; buf[9] = mac[3]; buf[10]= mac[4]; buf[11]= mac[5]; // Mac address
    	buf[12] = (byte) 8; buf[13] = (byte) 66; // Command Word for "Magic Packet" 2 bytes long
    	buf[14] = (byte)-1; buf[15] = (byte)-1; buf[16] = (byte)-1; buf[17] = (byte)-1; buf[18] = (byte)-1; buf[19] = (byte)-1; // FF
    	int x = 20;
    	for(int i = 0; i < 16; i++) {
    		buf[x] = mac[0]; buf[x+1] = mac[1]; buf[x+2] = mac[2]; buf[x+3] = mac[3]; buf[x+4] = mac[4]; buf[x+5] = mac[5]; // Mac address repeated
    		x+=6;
    	} 	    

    	// Use simple broadcast
    	try {
    		// The extended packet goes to UDP port 65535.
    		packet = new DatagramPacket(buf,buf.length,IPAddress,65535);
    		DatagramSocket amtSocket = new DatagramSocket();
    		amtSocket.send(packet);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

	}
	 
	// Shutdown a managed system
	public synchronized void shutdownManagedSystem(String guid) throws ManagedSystemNotFoundException {
		// Lookup the system in our list
		ManagedSystem me = (ManagedSystem)managedSystemsCache.get(guid);
		//Ensure the system is actually in the cache
		if(null == me) throw new ManagedSystemNotFoundException();
		
		String host = me.getIpAddress();

		try {
			// The operator event is written only if the shutdown call returns. Failures are logged
			// at debug level only.
			SecureCommandFacade.ShutdownSystem(host, me.getAgentVersion());
			
			// Update the logs
			logManager.logOperatorEvent(me, 0);
		} catch (Exception e) {
			log.debug("Remote shutdown failure",e);
		}
		
	}

	// Used internally to fetch a system ensuring it exists
	private ManagedSystem fetchFromCache(String guid) throws ManagedSystemNotFoundException {
		// Not synchronized itself; every caller shown is synchronized.
		ManagedSystem me = (ManagedSystem)managedSystemsCache.get(guid);
		if(null == me) throw new ManagedSystemNotFoundException();
		return me;
	}
	
	// Restart a managed system
	public synchronized void restartManagedSystem(String guid)  throws RemoteException,ManagedSystemNotFoundException {
		// Lookup the system in our list
		ManagedSystem me = fetchFromCache(guid);
		
		try {
			SecureCommandFacade.RestartSystem(me.getIpAddress(), me.getAgentVersion());
			// Update the logs
			logManager.logOperatorEvent(me, 1);
		} catch (Exception e) { 
			log.debug("Remote restart failure",e);
		}
		
	}
	
	// AMT event logging
	public synchronized void makeAmtIpmiEvent(String guid, int eventType) throws RemoteException, ManagedSystemNotFoundException {
		ManagedSystem me = fetchFromCache(guid);
		try {
			logManager.logOperatorEvent(me, eventType);
		} catch (Exception e) {
			log.warn("Failed to write event log",e);
		}
	}

	
	// Parse out the .properties file
	private static int readProperties() {
		// The port falls back to 1099 only on NumberFormatException; the locale is set on the
		// shared LocaleKeys.
		int port = 1099;
		Locale loc_lang = Locale.ENGLISH;
		LocaleKeys keys = LocaleKeys.getInstance();
	
		try {
            SyamProperties props = new FilesystemSyamProperties();
            port = Integer.parseInt( props.getProperty("rmi_port"));
            keys.setCurrentLocale(props.getProperty("locale"));
        } catch (NumberFormatException e) {
           log.warn("Error reading properties file:", e);
        }
		
		log.debug("RMI Port: " + port);
		log.debug("Locale: " + loc_lang);
		
		ResourceBundle langRB = ResourceBundle.getBundle("com/syam/i18n/Resources", keys.getCurrentLocale());
		
		return port;
	}

	// Update the BMC info of a given system
	public synchronized void setBmc(String guid, Bmc bmc) throws ManagedSystemNotFoundException, RemoteException {
		// Lookup the system in our list
		ManagedSystem ms = fetchFromCache(guid);
		// Updates the existing Bmc object in place, so the cached system must already have one.
		Bmc oldBmc = ms.getBmc();
		oldBmc.setBMCIPAddress(bmc.getBMCIPAddress());
		oldBmc.setPassword(bmc.getPassword());
		oldBmc.setUserName(bmc.getUserName());
		ms.setBmc(oldBmc);
		managedSystemsCache.put(guid, ms);
		try {
			msManager.updateBMC(ms);
		} catch (DataAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// Update the AMT firmware of a given system
	public synchronized void setAmtFirmware(String strGuid,	AmtFirmware amtFirmwareVersion) throws ManagedSystemNotFoundException, RemoteException {
		ManagedSystem ms = fetchFromCache(strGuid);
		ms.setAmtFirmware(amtFirmwareVersion);
		managedSystemsCache.put(strGuid, ms);
		try {
			msManager.updateAMT(ms);
		} catch (DataAccessException e) {
			log.warn("Error updating AMT",e);
		} catch (Exception e) {
			log.warn("Error updating AMT",e);
		}
	}
	
	public abstract void validateSmcpMessage(SMCPMessage message) throws Exception;

	public void validateGuid(byte[] guid) throws SystemTypeException {
		// Byte 5 is masked to 0 to 255 and must equal VENDOR_ID. With 0xff, only a byte of 0xFF
		// passes.
		if( (guid[5] & 0xFF) != VENDOR_ID ) {
			System.out.println("guid[5]<"+guid[5]+"> & 0xFF: "+(guid[5] & 0xFF));
			throw new InvalidVendorIdException();
		}
	}
	
	public void clearMSCache() throws RemoteException {
		// checkEvalLicenseExpired pairs this with resetLimiters so the counts match the emptied
		// cache.
		managedSystemsCache.clear();
	}
	
	public void resetLimiters() throws RemoteException {
		centralLicense.resetLimiters();
	}
	
	public void updateCentralLicense(CentralLicense cl) throws RemoteException{
		
		log.debug("Central License Updating...");
		
		// Reloads only when the support activation date goes from unset to set. In every other
		// case the new license object is used as given.
		boolean update = false;
		
		// Update central license
		if((centralLicense.getfSupportActivationDate() == null) && (cl.getfSupportActivationDate() != null))
			update = true;
		
		this.centralLicense = cl;
			
		// Reload system from database if central license info changes
		// Same conditional as above, do not delete.
		log.debug("update:" + update);
		if (update) loadManagedSystems();
	}
	
	public ArrayList getLimiters() throws RemoteException{
		return centralLicense.getLimiters();
	}
	
	public ArrayList getRestrictedModeLimiters() throws RemoteException{
		return centralLicense.getRestrictedModeLimiters();
	}
	
	public CentralLicense getCentralLicense(){
		return centralLicense;
	}
	
	public BulkAddJob getBulkAddJob() {
		return bat.getJobStatus();
	}

	public void startBulkAddJob(BulkAddJob bj) 
	throws InvalidIPAddressRangeException, JobAlreadyRunningException, CentralLicenseUninitializedException, CentralLicenseExpiredException 
	{
		// Cannot add a managed system when the central license has not been initialized
		if (!centralLicense.hasInitialized()) throw new CentralLicenseUninitializedException();
		// Nor can we add when the license has expired
		if (centralLicense.hasExpired()) throw new CentralLicenseExpiredException();
		// Validate IP ranges, throw back errors as needed back to Service
		if (!bj.validateIPAddressRange()) {
			log.debug("IP address range check exception...");
			throw new InvalidIPAddressRangeException(); 
		}
		// Throws JobAlreadyRunningException while a previous job has not completed.
		bat.addBulkJob(bj);
	}

	public void stopBulkAddJob() throws RemoteException {
		bat.stopBulkJob();
	}
		
	public void startBulkRemoveJob(BulkRemoveJob bj){
		// Replaces any earlier remove job reference without checking whether it is still running.
		removeJob = bj;
		bj.setState(1);
		scheduler.addJob(bj);
	}
	
	public void bulkRemoveStop(){
		if (removeJob != null){
			removeJob.stopJob();
		}
	}
		
	public BulkRemoveJob getBulkRemoveJob(){
		return removeJob;
	}

	public synchronized DatabaseConfiguration getDatabaseConnectionData() throws RemoteException {
		// SyamStartupServlet calls this as a readiness probe over RMI.
		return DatabaseConfiguration.getInstance();
	}

	public void startServiceThread() {
		serviceThread = new SmcServiceThread(this);	
		new Thread(serviceThread).start();
    }

	public static CentralMonitor getInstance(){
		// Null until a constructor has run. The most recently constructed instance wins.
		return instance;
	}
}
