package com.seltelin.agent;

/**
 * Holds what the agent reports about one service. enable, disable, start, stop and getInfo address
 * the agent by fszName, which the process-id constructors leave null until setName is called.
 */
public class ServiceInfo {
	
	// States
	public static final String STATE_STARTED = "running";
	public static final String STATE_STOPPED = "stopped";
	public static final String STATE_STOP_PENDING = "stop pending";

	// startup types
	public static final String STARTUP_TYPE_MANUAL = "manual";
	public static final String STARTUP_TYPE_AUTOMATIC = "auto";
	public static final String STARTUP_TYPE_DISABLED = "disabled";
	
	/**
	 * Stays -1 when the instance is built from a name only.
	 */
	private int fnProcessId = -1;
	/**
	 * Passed to ProcessControl on every call. Constructors without a bSecure argument set it to
	 * true.
	 */
	private boolean fnSecure = false;
	private String fszState = null;
	private String fszStartType = null;
	private String fszDescription = null;
	private String fszName = null;
	
	/**
	 * Constructor to create a service with a ProcessId, state and startType
	 * 
	 * @param nProcessId
	 * @param szState
	 * @param szStartType
	 */
	public ServiceInfo (int nProcessId, String szState, String szStartType) {
		fnProcessId = nProcessId;
		fszState = szState;
		fszStartType = szStartType;
		fnSecure = true;
	}

	/**
	 * Constructor to create a service with the name
	 * 
	 * @param szName
	 */
	public ServiceInfo (String szName) {
		fszName = szName;
		fnSecure = true;
	}
	
	/**
	 * Constructor to create a service with a ProcessId, state and startType
	 * 
	 * @param nProcessId
	 * @param szState
	 * @param szStartType
	 * @param bSecure
	 */
	public ServiceInfo (int nProcessId, String szState, String szStartType, boolean bSecure) {
		fnProcessId = nProcessId;
		fszState = szState;
		fszStartType = szStartType;
		fnSecure = bSecure;
	}
	
	/**
	 * Constructor to create a service with just the name
	 * 
	 * @param szName
	 * @param bSecure
	 */
	public ServiceInfo (String szName, boolean bSecure) {
		fszName = szName;
		fnSecure = bSecure;
	}
	
	/**
	 * Constructor to create a service with a ProcessId, state, startType, description and name
	 * 
	 * @param nProcessId
	 * @param szState
	 * @param szStartType
	 * @param szDescription
	 * @param szName
	 */
	public ServiceInfo (int nProcessId, String szState, String szStartType, String szDescription, String szName) {
		fnProcessId = nProcessId;
		fszState = szState;
		fszStartType = szStartType;
		fszDescription = szDescription;
		fszName = szName;
		fnSecure = true;
	}

	public int getProcessId () {
		return fnProcessId;
	}
	
	public String getState () {
		return fszState;
	}
	
	public String getStartType () {
		return fszStartType;
	}
	
	public String getDescription () {
		return fszDescription;
	}
	
	public void setDescription (String szDescription) {
		fszDescription = szDescription;
	}
	
	public String getName () {
		return fszName;
	}
	
	public void setName (String szName) {
		fszName = szName;
	}
	
	/**
	 * Completion code 0 returns normally, 4 throws AgentNoSuchInstanceException, 16 throws
	 * AgentAuthenticationException, and any other value throws AgentConfigureException. The
	 * authentication exception is covered by the declared Exception.
	 */
	public void enable (String szMachineName) throws AgentNoSuchInstanceException, AgentConfigureException, Exception  {
		ProcessControl processCtl = null;
		
		// send the enable request to the agent
		try {
			// The second argument selects the operation. Within this class, 1 is getInfo, 2 is
			// start, 3 is stop, 4 is enable and 5 is disable.
			processCtl = new ProcessControl (szMachineName, 4, fszName, fnSecure);
		}
		catch (Exception ex) {
			throw ex;
		}
		
		// handle completion code: 4 = no such instance, 16 = access denied
		if (processCtl.getCompletionCode () == 4) {
			throw new AgentNoSuchInstanceException ();
		}
		else if (processCtl.getCompletionCode () == 16) {
			throw new AgentAuthenticationException ();
		}
		else if (processCtl.getCompletionCode () != 0) {
			throw new AgentConfigureException ();
		}
	}
	
	public void disable (String szMachineName) throws AgentNoSuchInstanceException, AgentConfigureException, Exception {
		ProcessControl processCtl = null;
		
		// send the disable request to the agent
		try {
			processCtl = new ProcessControl (szMachineName, 5, fszName, fnSecure);
		}
		catch (Exception ex) {
			throw ex;
		}
		
		// handle completion code: 4 = no such instance, 16 = access denied
		if (processCtl.getCompletionCode () == 4) {
			throw new AgentNoSuchInstanceException ();
		}
		else if (processCtl.getCompletionCode () == 16) {
			throw new AgentAuthenticationException ();
		}
		else if (processCtl.getCompletionCode () != 0) {
			throw new AgentConfigureException ();
		}
	}

	public void start (String szMachineName) throws AgentNoSuchInstanceException, AgentConfigureException, Exception {
		ProcessControl processCtl = null;
		
		// send the start request to the agent
		try {
			processCtl = new ProcessControl (szMachineName, 2, fszName, fnSecure);
		}
		catch (Exception ex) {
			throw ex;
		}
		
		// handle completion code: 4 = no such instance, 16 = access denied
		if (processCtl.getCompletionCode () == 4) {
			throw new AgentNoSuchInstanceException ();
		}
		else if (processCtl.getCompletionCode () == 16) {
			throw new AgentAuthenticationException ();
		}
		else if (processCtl.getCompletionCode () != 0) {
			throw new AgentConfigureException ();
		}
	}
	
	public void stop(String szMachineName) throws AgentNoSuchInstanceException, AgentConfigureException, Exception {
		ProcessControl processCtl = null;
		
		// send the stop request to the agent
		try {
			processCtl = new ProcessControl (szMachineName, 3, fszName, fnSecure);
		}
		catch (Exception ex) {
			throw ex;
		}
		
		// handle completion code: 4 = no such instance, 16 = access denied
		if (processCtl.getCompletionCode () == 4) {
			throw new AgentNoSuchInstanceException ();
		}
		else if (processCtl.getCompletionCode () == 16) {
			throw new AgentAuthenticationException ();
		}
		else if (processCtl.getCompletionCode () != 0) {
			throw new AgentConfigureException ();
		}
		
	}
	
	/**
	 * Besides checking the completion code, this method overwrites fszState and fszStartType with
	 * the values the agent reports.
	 */
	public void getInfo (String szMachineName) throws AgentNoSuchInstanceException, AgentConfigureException, Exception {
		ProcessControl processCtl = null;
		
		// get the properties from the agent
		try {
			processCtl = new ProcessControl (szMachineName, 1, fszName, fnSecure);
		}
		catch (Exception ex) {
			throw ex;
		}
		
		// handle completion code: 4 = no such instance, 16 = access denied
		if (processCtl.getCompletionCode () == 4) {
			throw new AgentNoSuchInstanceException ();
		}
		else if (processCtl.getCompletionCode () == 16) {
			throw new AgentAuthenticationException ();
		}
		else if (processCtl.getCompletionCode () != 0) {
			throw new AgentConfigureException ();
		}
		
		// response is "state@startType"
		String[] szInfo = (processCtl.getCompletionMsg()).split("@", 2);

		// check for null
		if (null != szInfo[0]) {
			fszState = szInfo[0];
		}

		// check for a missing start type
		if (szInfo.length > 1 && null != szInfo[1]) {
			fszStartType = szInfo[1];
		}
		
		return;
	}
	
	public String getLocalizedState () {
		return fszState;
	}

	private ServiceInfo () {}
}
