/*
 * Records events about managed systems in the database. Most entry points build an EventLogEntry
 * from a system status, a remote operation or an agent SMCPEvent and pass it to
 * logEvent(ManagedSystem, EventLogEntry). That method inserts the EventRecords row and one row per
 * process in a single manual SQLRunner transaction. Afterwards it may queue a report-data job on
 * the shared JobScheduler and pass the new event ID to the notification service. Power events and
 * deletions each run as one statement in their own committed transaction. A lazily created
 * singleton holds the scheduler and the managed-systems manager.
 */
package com.seltelin.db.events;

import com.seltelin.agent.ProcessInfo;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.GetID;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.smc.event.EventCategory;
import com.seltelin.smc.event.EventLogEntry;
import com.seltelin.smc.event.ManagedSystemPowerEvent;
import com.seltelin.smc.jobs.AddReportData;
import com.seltelin.smcp.SMCPEvent;
import com.seltelin.utils.MessageConstructor;
import com.seltelin.utils.StringUtil;
import com.seltelin.utils.batch.JobScheduler;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.service.EventNotificationServiceClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class EventLogManager {
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static EventLogManager instance = null;
	
	private static Logger log = Logger.getLogger(EventLogManager.class);
	
	/**
	 * Receives the AddReportData jobs that logEvent queues.
	 */
	private JobScheduler jobScheduler;	
	/**
	 * Used by logEvent to check whether a system has been accepted before its event is forwarded.
	 */
	private ManagedSystemsManager msmanager;
	
	public static EventLogManager getInstance() {
		if(instance == null) {
			instance = new EventLogManager();
		}
		return instance;
	}
	
	private EventLogManager(){
		jobScheduler = new JobScheduler();
		msmanager = ManagedSystemsManager.getInstance();
	}
	
	/**
	 * Runs one DELETE in its own committed transaction through execTransacUpdate. Returns false
	 * only when an SQLException is thrown, and true even when no row had that ID.
	 */
	public boolean deleteHealthEvent(int eventId){
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE from EventRecords WHERE EventRecord_ID = ");
		sb.append(eventId);
		
		SQLRunner runner = new SQLRunner();
		
		try {
			runner.execTransacUpdate(sb);
		} catch (SQLException e) {
			return false;
		}
		
		return true;		
	}

	
	/**
	 * Only statuses 15 and 1 produce an entry: 15 gives an unreachable message with category 7,
	 * and 1 gives an agent-stopped message with category 8. Every numeric field is zeroed and no
	 * timestamp is set here. Any other status writes nothing and only logs at debug level.
	 */
	public void logHealthEvent(ManagedSystem sys) throws DataAccessException {
		// status 15 = unreachable, 1 = agent stopped
		if(sys.getSystemStatus() == 15 || sys.getSystemStatus() == 1){
			//Get information regarding this managed system to build the message
			String msg = null;
			// The -1 is always replaced, because the enclosing condition guarantees that one of
			// the two branches below runs.
			int category = -1;
			if(sys.getSystemStatus() == 15) {
				msg = MessageConstructor.makeUnreachMessage(sys.getSystemName(),sys.getIpAddress(), true);
				category = 7;
			}
			else if(sys.getSystemStatus() == 1) {
				msg = MessageConstructor.makeAgentStopMessage(sys.getSystemName(), sys.getIpAddress());
				category = 8;
			}
			
			EventLogEntry ele = new EventLogEntry();
			ele.setEventCategory(category);
			ele.setDescription(msg);
			ele.setEventType(0);
			ele.setEventLevel(0);
			ele.setResourceType(0);
			ele.setResourceInstance(0);
			ele.setResourceHealth(0);
			ele.setCurrentValue(0);
			ele.setThreashold(0);
			logEvent(sys, ele);
		} else {
			log.debug("Not logging; system state is not unreachable or stopped.");
		}
	}

	/**
	 * Inserts one PowerEventRecords row with the system ID, the current client time in
	 * milliseconds, and the event's delta and type. An SQLException is rethrown wrapped in a
	 * DataAccessException.
	 */
	public void logPowerEvent(ManagedSystemPowerEvent event, ManagedSystem sys) throws DataAccessException {

		int eventType = event.getEventType();

		StringBuffer sb = new StringBuffer("INSERT INTO PowerEventRecords(");
		sb.append("ManagedSystem_ID, EventTS, EventDelta, EventType ) VALUES(");
		sb.append("'" + StringUtil.getSqlSafeValue(sys.getManagedSystem_ID()) + "',");
		sb.append(new Date().getTime() + ",");
		sb.append(event.getEventDelta() + ",");
		sb.append(eventType + ")");

		SQLRunner runner = new SQLRunner();

		try {
			runner.execTransacUpdate(sb);
		} catch (SQLException e) {
			throw new DataAccessException("Unable to log event", e);
		}
	}

	/**
	 * Used to log Remote operations on a managed system. One of the parameters
	 * is the operation being performed. 
	 * @param ms - Managed System that is the target of the operation.
	 * @param operation - The type of operation being logged, passed to <code>MessageConstructor</code>
	 * @throws DataAccessException - If the event cannot be logged
	 */
	public void logOperatorEvent(ManagedSystem ms, int operation)throws DataAccessException{
	
		//Get information regarding this managed system to build the message
		String msg = null;
		// If building the message throws, the stack trace is printed and the entry is still logged
		// with a null description.
		try{
			msg = MessageConstructor.makeRemoteMngMessage(ms.getSystemName(),ms.getIpAddress(), operation);	
		}catch(Exception e){
			e.printStackTrace();
		}
		EventLogEntry ele = new EventLogEntry();
		ele.setDescription(msg);
		// Category 8 is also excluded from report scheduling in logEvent, so operator events never
		// queue an AddReportData job.
		ele.setEventCategory(8);
		ele.setEventType(0);
		ele.setEventLevel(0);
		ele.setResourceType(0);
		ele.setResourceInstance(0);
		ele.setResourceHealth(0);
		ele.setCurrentValue(0);
		ele.setThreashold(0);
		logEvent(ms,ele);
	}
	
	/**
	 * Used to log Remote operations on a managed system. One of the parameters
	 * is the operation being performed. 
	 * @param systemid - Identifier of the Managed System that is the target of the operation.
	 * @param operation - The type of operation being logged, passed to <code>MessageConstructor</code>
	 * @throws DataAccessException - If the event cannot be logged
	 */
	public void logOperatorEvent(String systemid, int operation)throws DataAccessException{
	// A null systemid does nothing. Failures while resolving the guid or the managed system are
	// swallowed, so the method writes nothing instead of throwing.
	if(systemid != null) {
		//Get information regarding this managed system to build the message
		String msg = null;
		ManagedSystemsManager sysManager = ManagedSystemsManager.getInstance();
		String guid = null;
		try {
			// The ID is first mapped to a guid, because getManagedSystem is looked up by guid.
			guid = sysManager.getGuid(systemid);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		ManagedSystem ms = null;
		if(guid != null) {
			try{
				ms = sysManager.getManagedSystem(guid);
			}catch(Exception e){}
			
			if(ms != null) {
				try{
					msg = MessageConstructor.makeRemoteMngMessage(ms.getSystemName(),ms.getIpAddress(), operation);	
				}catch(Exception e){
					e.printStackTrace();
				}
				EventLogEntry ele = new EventLogEntry();
				ele.setDescription(msg);
				ele.setEventCategory(8);
				ele.setEventType(0);
				ele.setEventLevel(0);
				ele.setResourceType(0);
				ele.setResourceInstance(0);
				ele.setResourceHealth(0);
				ele.setCurrentValue(0);
				ele.setThreashold(0);
				logEvent(ms,ele);
			}
		}
	}
	}

	/**
	 * Converts an agent event into an entry. The agent's timestamp is in seconds and is scaled to
	 * milliseconds: for example, 1,700,000,000 becomes 1,700,000,000,000. The client timestamp is
	 * the current time. The processes list becomes EventRecordProcesses rows in logEvent.
	 */
	public void logEvent(SMCPEvent evt, EventCategory eventCat, ArrayList processes, ManagedSystem sys) throws DataAccessException {

		// Because of the 1000L, the product is computed as a long, even if the seconds value is an
		// int.
		long agentTimestamp = evt.getEvTimestamp() * 1000L;
		long clientTimestamp = new Date().getTime();
		MessageConstructor mcctr = new MessageConstructor();
		String msg = mcctr.makeLongMessage(evt);

		EventLogEntry ele = new EventLogEntry();
		ele.setTimestamp(clientTimestamp);
		ele.setAgentTimestamp(agentTimestamp);
		ele.setDescription(msg);
		ele.setEventCategory(eventCat.getId());
		ele.setEventType(evt.getEvType());
		ele.setEventLevel(evt.getEvLevel());
		ele.setResourceType(evt.getEvResType());
		ele.setResourceInstance(evt.getEvResInstance());
		ele.setResourceHealth(evt.getEvResHealth());
		ele.setCurrentValue(evt.getEvCurrentValue());
		ele.setThreashold(evt.getEvThresholdValue());
		ele.setProcesses(processes);
		logEvent(sys, ele);
	}

	/**
	 * Logs without a system. The insert then omits ManagedSystem_ID, and report scheduling and
	 * forwarding are skipped, because both need a non-null system.
	 */
	public void logEvent(EventLogEntry evt) throws DataAccessException {
		logEvent(null, evt);
	}

	/**
	 * Everything from the first insert to the forwarding runs on one manual transaction. The
	 * finally commits it through endManualTrans. If an insert fails, execManualTransUpdate rolls
	 * back and closes the connection before rethrowing, and the SQLException reaches the outer
	 * handler.
	 */
	public void logEvent(ManagedSystem sys, EventLogEntry evt) throws DataAccessException {

		try {
			SQLRunner runner = new SQLRunner();
			try {
				// This call must come before any execManualTransUpdate call, because those methods
				// use the connection and statement it opens.
				runner.beginManualTrans();
				StringBuffer sb = new StringBuffer("INSERT INTO EventRecords(");
				// The column list and the values list must stay aligned. ManagedSystem_ID is added
				// to both, or to neither, depending on sys.
				if (null != sys){
					sb.append("ManagedSystem_ID, ");
				}
				sb.append("EventTS, AgentTS, EventDescription, EventCategory, EventType, EventLevel, ResourceType, ResourceInstance, ResourceHealth, CurrentValue, ThresholdValue) VALUES(");
				if (null != sys) {
					sb.append("'" + sys.getManagedSystem_ID() + "',");
					// An ID of "-1" is rejected after the transaction has started. The
					// DataAccessException bypasses the SQLException handler, but the finally still
					// ends the transaction.
					if("-1".equals(sys.getManagedSystem_ID()))
					{
						throw new DataAccessException("Invalid ID -1 for managed system: " + sys.getGuid());
					}
				}
				sb.append(evt.getTimestamp() + ",");
				sb.append(evt.getAgentTimestamp() + ",");
				// Only the description goes through getSqlSafeValue. The other values appended
				// here are numeric.
				sb.append("'" + StringUtil.getSqlSafeValue(evt.getDescription()) + "',");
				sb.append(evt.getNumericCategory() + ",");
				sb.append(evt.getEventType() + ",");
				sb.append(evt.getEventLevel() + ",");
				sb.append(evt.getResourceType() + ",");
				sb.append(evt.getResourceInstance() + ",");
				sb.append(evt.getResourceHealth() + ",");
				sb.append(evt.getCurrentValue() + ",");
				sb.append(evt.getThreashold());
				sb.append(")");
				log.debug(sb);
	

				// GetID keeps the first column of the first generated-key row. It stays -1 if no
				// key comes back.
				GetID handler = new GetID();
				runner.execManualTransUpdate(sb.toString(), handler);

				// This ID links the process rows and the notification to the new EventRecords row.
				int evt_id = handler.getId();

				// A null or empty process list adds no rows.
				ArrayList procs = evt.getProcesses();
				if(null != procs)
				{
					if (procs.size()  > 0) {
	
						for (int i = 0; i < procs.size(); i++) {
							ProcessInfo p = (ProcessInfo) procs.get(i);
							sb = new StringBuffer();
							sb.append("INSERT INTO EventRecordProcesses(EventRecord_ID, Pid, CpuUsage, MemoryUsage, Name) VALUES(");
							sb.append(evt_id + ",");
							sb.append(p.getProcessId() + ",");
							sb.append(p.getProcessCPU() + ",");
							sb.append(p.getProcessMemory() + ",");
							sb.append("'" + StringUtil.getSqlSafeValue(p.getProcessName()) + "'");
							sb.append(")");
							runner.execManualTransUpdate(sb.toString());
						}
					}
				}
				
				//add record to report repository
				if(null != sys && evt.getEventCategory() != 7 && evt.getEventCategory() != 8 && evt.getEventCategory() != 1 && evt.getEventCategory() != 5){
					// The job is queued only for events that have a system and a category other
					// than 7, 8, 1 or 5. It is queued before the transaction commits, with the
					// current time as its start date.
					AddReportData arc = new AddReportData(sys.getGuid(), sys.getIpAddress());
					arc.setStartDate(new Date().getTime());
					jobScheduler.addJob(arc);	
				}
				
				// look up the event notification client
				EventNotificationServiceClient eventClient =(EventNotificationServiceClient) new ServiceManager().getLocator()
																.lookupService("EventNotificationServiceClient");
				
				
				// Forwarding needs a client whose site DTO status equals the managed or
				// lost-connection constant. In every other case the event stays stored and only a
				// debug line is logged. When forwarding is allowed, persistEvent receives just the
				// event ID, and only for systems that msmanager reports as accepted.
				if((eventClient == null || eventClient.getSiteInfoDto() == null || eventClient.getSiteInfoDto().getStatus() == null  
					|| !(eventClient.getSiteInfoDto().getStatus().intValue() == ServiceConstants.SITE_STATUS_MANAGED.intValue() 
							||  eventClient.getSiteInfoDto().getStatus().intValue() == ServiceConstants.SITE_STATUS_LOST_CONNECTION.intValue()))){
								if(eventClient == null || eventClient.getSiteInfoDto() == null) {
									log.debug("dto null");
								} else {
									log.debug("eventServiceDTO null or not managed: " + eventClient.getSiteInfoDto().getStatus());
								}
						}
				else {
					
					//only add to queue for non blocking if it has been accepted by the server
					if(null != sys && msmanager.systemAccepted(sys.getManagedSystem_ID())) {
						ArrayList msIds = new ArrayList();
						msIds.add(sys.getManagedSystem_ID());

						// send event to eventServiceClient for persisting
						eventClient.persistEvent(evt_id);						
					} else {
						log.debug("system not accepted, not adding event to job queue");
					}
					
															

				}
			} finally {
				// Commits every insert made above and returns the connection to the pool.
				runner.endManualTrans();
			} // finally
		} catch (SQLException e) {
			throw new DataAccessException("Unable to log an event.", e);
		}
	}
}
