/*
 * Represents one logged event: server and agent times, the host and resource it concerns, its
 * category, type, level, a measured value against a threshold, and optionally a list of processes.
 * Every constructor except the no-argument one funnels into the seventeen-argument constructor,
 * which stores all values and resolves the category's localized name once through a resource
 * bundle. Fields the shorter constructors omit get -1 for the id, 0 for numbers and timestamps,
 * and null for the process list. After construction the class is a plain holder with getters and
 * setters.
 */
package com.seltelin.smc.event;

import com.seltelin.i18n.LocaleKeys;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

public class EventLogEntry {
	/**
	 * -1 marks an entry without an assigned id; the shorter constructors all pass -1.
	 */
	private int eventId = -1;
	private long timestamp;
	private long agentTimestamp;
	private String description = "";
	private int eventCategory;
	private int eventType;
	private int eventLevel;
	/**
	 * -1 survives only with the no-argument constructor; every chained constructor overwrites it,
	 * the four-value ones with 0.
	 */
	private int resourceType = -1;
	private int resourceInstance;
	private int resourceHealth;
	private int currentValue;
	private int threashold;
	/**
	 * Starts as an empty list, but every chained constructor replaces it with its argument, which
	 * is null unless the full constructor is given a list.
	 */
	private ArrayList processes = new ArrayList();
	
	private String guid = "";
	private String ipAddress = "";
	private String hostname = "";
	private String date = "";
	
	/**
	 * Cached localized category name; stays empty for the no-argument constructor because only the
	 * full constructor fills it.
	 */
	private String strEventCategory = "";
	
	/**
	 * Stamps the current time but leaves the category 0 and its name empty.
	 */
	public EventLogEntry() {
		super();
		Date now = new Date();
		timestamp = now.getTime();
	}
	
	/**
	 * Stamps the current time; the agent timestamp and all numeric detail fields are 0, guid and
	 * date are empty, and processes is null.
	 */
	public EventLogEntry(int eventCategory, String ipAddress, String hostname, String description){
		this(-1, new Date().getTime(), 0, description, eventCategory, 0, 0, 0, 0, 0, 0, 0, null, "",
			ipAddress, hostname, "");
	}
	
	/**
	 * Like the four-value constructor but with a caller-supplied timestamp in milliseconds.
	 */
	public EventLogEntry(long timestamp, int eventCategory, String ipAddress, String hostname, String description){
		this(-1, timestamp, 0, description, eventCategory, 0, 0, 0, 0, 0, 0, 0, null, "",
			ipAddress, hostname, "");
	}
	
	public EventLogEntry(long timestamp, long agentTimestamp, String description, int eventCategory,
			int eventType, int eventLevel, int resourceType, int resourceInstance, int resourceHealth,
			int value, int threashold, String guid, String ipAddress, String hostname,
			String date) {
		
		this(-1, timestamp, agentTimestamp, description, eventCategory, eventType, eventLevel,
				resourceType, resourceInstance, resourceHealth, value, threashold, null, guid,
				ipAddress, hostname, date);
		
	}
	
	/**
	 * The missing process list is passed as null, which selects the full constructor.
	 */
	public EventLogEntry(int eventId, long timestamp, long agentTimestamp, String description, int eventCategory,
			int eventType, int eventLevel, int resourceType, int resourceInstance, int resourceHealth,
			int value, int threashold, String guid, String ipAddress, String hostname,
			String date) {
		
		this(eventId, timestamp, agentTimestamp, description, eventCategory, eventType, eventLevel,
				resourceType, resourceInstance, resourceHealth, value, threashold, null, guid,
				ipAddress, hostname, date);
	}
	
	public EventLogEntry(int eventId, long timestamp, long agentTimestamp, String description, int eventCategory,
			int eventType, int eventLevel, int resourceType, int resourceInstance, int resourceHealth,
			int value, int threashold, ArrayList processes, String guid, String ipAddress, String hostname,
			String date) {
		super();
		this.eventId = eventId;
		this.timestamp = timestamp;
		this.agentTimestamp = agentTimestamp;
		this.description = description;
		this.eventCategory = eventCategory;
		this.eventType = eventType;
		this.eventLevel = eventLevel;
		this.resourceType = resourceType;
		this.resourceInstance = resourceInstance;
		this.resourceHealth = resourceHealth;
		this.currentValue = value;
		this.threashold = threashold;
		// Stored as given, so the caller's list is shared with this entry, not copied.
		this.processes = processes;
		this.guid = guid;
		this.ipAddress = ipAddress;
		this.hostname = hostname;
		this.date = date;
		
		// Resolved after eventCategory is stored; later calls to setEventCategory or
		// setNumericCategory do not refresh this name.
		strEventCategory = getEventCategoryString(this.eventCategory);
	}

	/**
	 * The second description argument is not used; description2 becomes the description.
	 */
	public EventLogEntry( String date, String description, int eventCategory,
			String ipAddress, String hostname, String description2, int resourceType, int eventId,
			String guid) {
		// Both timestamps and the type, level, instance, health, value and threshold fields are 0
		// here, and the process list is null.
		this(eventId, 0, 0, description2, eventCategory, 0, 0, resourceType, 0, 0, 0, 0, null, guid,
			ipAddress, hostname, date);
		
		setDate(date);
		setEventCategory(eventCategory);
	}
	
	public ArrayList getProcesses() {
		return this.processes;
	}
	
	/**
	 * @return Returns the date.
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date The date to set.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return Returns the eventCategory.
	 */
	public int getEventCategory() {
		return eventCategory;
	}
	/**
	 * @param eventCategory The eventCategory to set.
	 */
	public void setEventCategory(int eventCategory) {
		this.eventCategory = eventCategory;
	}
	
	public int getEventId() {
		return this.eventId;
	}
	
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	/**
	 * @return Returns the guid.
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * @param guid The guid to set.
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * @return Returns the hostname.
	 */
	public String getHostname() {
		return hostname;
	}
	/**
	 * @param hostname The hostname to set.
	 */
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	/**
	 * @return Returns the ipAddress.
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	/**
	 * @param ipAddress The ipAddress to set.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Alias of getEventCategory; both read the same field.
	 */
	public int getNumericCategory() {
		return eventCategory;
	}
	
	public void setNumericCategory(int numericCategory) {
		this.eventCategory = numericCategory;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * This function will set the timestamp milliseconds since the epoch.
	 * @param timestamp
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public int getEventType() {
		return eventType;
	}

	public int getEventLevel() {
		return eventLevel;
	}

	public int getResourceInstance() {
		return resourceInstance;
	}

	public int getResourceHealth() {
		return resourceHealth;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public int getThreashold() {
		return threashold;
	}
	
	public void setCurrentValue( int currentValue ) {
		this.currentValue = currentValue;
	}
	
	public void setEventLevel( int level ) {
		this.eventLevel = level;
	}
	
	public void setEventType( int type ) {
		this.eventType = type;
	}
	
	public void setProcesses( ArrayList processes ) {
		this.processes = processes;
	}
	
	public void setResourceHealth( int health ) {
		this.resourceHealth = health;
	}
	
	public void setResourceInstance( int instance ) {
		this.resourceInstance = instance;
	}
	
	public void setThreashold( int threshold ) {
		this.threashold = threshold;
	}

	public long getAgentTimestamp() {
		return agentTimestamp;
	}

	public void setAgentTimestamp(long agentTimestamp) {
		this.agentTimestamp = agentTimestamp;
	}
	
	/**
	 * Returns the internationalized name of the event category,
	 * resolved when the entry was constructed.
	 */
	public String getEventCategoryString()
	{
		return strEventCategory;
	}

	private String getEventCategoryString(int eventCategory) {
	
		String cat = "";
		// The bundle is loaded for the current locale on every construction; ResourceBundle throws
		// MissingResourceException if the bundle or a looked-up key is missing.
		ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
        
		// Codes 9, 11 and any other unlisted value fall through with an empty name, so
		// EV_CAT_SITE_MANAGER_ERROR (11) gets no label.
		switch(eventCategory)
		{
			case 1:
				cat = rb.getString( "admin_smc_alerts_platform_event_traps" );
				break;
			case 2:
				cat = rb.getString( "admin_smc_alerts_hardware_events" );
				break;
			case 3:
				cat = rb.getString( "admin_smc_alerts_network_events" );
				break;
			case 4:
				cat = rb.getString( "admin_smc_alerts_storage_events" );
				break;
			case 5:
				cat = rb.getString( "admin_smc_alerts_performance_utilization_events" );
				break;
			case 6:
				cat = rb.getString( "admin_smc_alerts_asset_monitoring_events" );
				break;
			case 7:
				cat = rb.getString( "admin_smc_alerts_server_absent" );
				break;
			case 8:
				cat = rb.getString( "admin_smc_alerts_operator_events" );
				break;
			case 10:
				cat = rb.getString( "admin_smc_alerts_power_events" );
				break;
			case 12:
				cat = rb.getString( "admin_smc_alerts_software_events" );
				break;
		}
		
		return cat;
	}
}
