/*
 * Keeps one managed system's identity, addresses, agent data, six status values, last power event,
 * last-seen time and capabilities, with an optional Bmc and AmtFirmware attached. Only the system
 * type comes from the constructor, and nothing changes it afterwards. Everything else starts null,
 * zero or false until its setter runs. The id and the GUID are linked one way: setManagedSystem_ID
 * writes both, while setGuid writes only the GUID. setSubnetMask checks the dotted-quad form
 * before storing, and when it throws, the old mask stays in place.
 */
package com.seltelin.smc;

import com.seltelin.agent.Guid;
import com.seltelin.amt.AmtFirmware;
import com.seltelin.ipmi.Bmc;

import java.io.Serializable;

/**
 * A managed system as the Central Monitor keeps it in its cache: one row of the ManagedSystems table.
 */
public class ManagedSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Subnet mask used when none is known. */
	public static final String DEFAULT_SUBNET_MASK = "255.255.255.0";

	/**
	 * Only the constructor assigns this; isNotebook compares it with Guid.NOTEBOOK.
	 */
	private int systemType;
	/**
	 * setGuid changes this without touching the id, so the two can differ until
	 * setManagedSystem_ID runs again.
	 */
	private String guid = null;
	/** "-1" until the system is stored in the database */
	private String managedSystem_ID = "-1";
	private String systemName = null;
	private String ipAddress = null;
	private String subnetMask = null;
	private String systemOs = null;
	private String function = null;
	private String location = null;
	private String WOLIpAddress = null;
	private String WOLMacAddress = null;
	private int agentVersion;
	private int agentKeys;
	/**
	 * The six status values are stored exactly as given; nothing here combines them or checks a
	 * range.
	 */
	private int systemStatus;
	private int subsystemStatus;
	private int serverboardStatus;
	private int networkStatus;
	private int storageStatus;
	private int softwareStatus;
	private int lastPowerEventState;
	private long lastPowerEventTS;
	private long timeStamp;
	/**
	 * Both capability flags stay false until their setters run.
	 */
	private boolean supportsBiosManagement;
	private boolean supportsDash;
	/**
	 * Both attached objects stay null until set, so readers must expect null.
	 */
	private Bmc bmc = null;
	private AmtFirmware amtFirmware = null;

	public ManagedSystem(int systemType) {
		this.systemType = systemType;
	}

	public int getSystemType() {
		return systemType;
	}

	public boolean isNotebook() {
		return systemType == Guid.NOTEBOOK;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getManagedSystem_ID() {
		return managedSystem_ID;
	}

	/** The database id is the GUID, so this sets both. */
	public void setManagedSystem_ID(String managedSystem_ID) {
		this.managedSystem_ID = managedSystem_ID;
		// Passing null clears the GUID as well.
		this.guid = managedSystem_ID;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	/** Sets the default subnet mask. */
	public void setSubnetMask() {
		subnetMask = DEFAULT_SUBNET_MASK;
	}

	/** Sets a dotted-quad subnet mask; null clears it. */
	public void setSubnetMask(String mask) throws InvalidIPFormatException {
		if (mask != null) {
			// The -1 limit keeps trailing empty parts, so "255.255.255.0." splits into five parts
			// and is refused. The default split would drop the last empty part and accept it.
			String[] parts = mask.trim().split("\\.", -1);
			if (parts.length != 4) {
				throw new InvalidIPFormatException();
			}
			for (String part : parts) {
				try {
					// parseInt takes a leading sign, so a part such as "+255" is accepted and kept
					// as written.
					int n = Integer.parseInt(part);
					// Each octet is range-checked on its own, so any four numbers from 0 to 255
					// are accepted as a mask.
					if (n < 0 || n > 255) {
						throw new InvalidIPFormatException();
					}
				} catch (NumberFormatException e) {
					// Empty or non-numeric parts, as in "255..255.0", land here and are refused
					// like out-of-range ones.
					throw new InvalidIPFormatException();
				}
			}
			// The stored mask is trimmed, matching the text the checks ran on.
			mask = mask.trim();
		}
		// This line is reached for null too, which clears the mask. An invalid mask has already
		// thrown before this point, leaving the old value.
		subnetMask = mask;
	}

	public String getSystemOs() {
		return systemOs;
	}

	public void setSystemOs(String systemOs) {
		this.systemOs = systemOs;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getWOLIpAddress() {
		return WOLIpAddress;
	}

	public void setWOLIpAddress(String address) {
		WOLIpAddress = address;
	}

	public String getWOLMacAddress() {
		return WOLMacAddress;
	}

	public void setWOLMacAddress(String address) {
		WOLMacAddress = address;
	}

	public int getAgentVersion() {
		return agentVersion;
	}

	public void setAgentVersion(int agentVersion) {
		this.agentVersion = agentVersion;
	}

	public int getAgentKeys() {
		return agentKeys;
	}

	public void setAgentKeys(int agentKeys) {
		this.agentKeys = agentKeys;
	}

	public int getSystemStatus() {
		return systemStatus;
	}

	public void setSystemStatus(int status) {
		systemStatus = status;
	}

	public int getSubsystemStatus() {
		return subsystemStatus;
	}

	public void setSubsystemStatus(int status) {
		subsystemStatus = status;
	}

	public int getServerboardStatus() {
		return serverboardStatus;
	}

	public void setServerboardStatus(int status) {
		serverboardStatus = status;
	}

	public int getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(int status) {
		networkStatus = status;
	}

	public int getStorageStatus() {
		return storageStatus;
	}

	public void setStorageStatus(int status) {
		storageStatus = status;
	}

	public int getSoftwareStatus() {
		return softwareStatus;
	}

	public void setSoftwareStatus(int status) {
		softwareStatus = status;
	}

	public int getLastPowerEventState() {
		return lastPowerEventState;
	}

	public void setLastPowerEventState(int state) {
		lastPowerEventState = state;
	}

	public long getLastPowerEventTS() {
		return lastPowerEventTS;
	}

	public void setLastPowerEventTS(long ts) {
		lastPowerEventTS = ts;
	}

	/** When the system was last seen (ms); 0 before it reported */
	public long getTimeStamp() {
		return timeStamp;
	}

	/** Marks the system as seen now. */
	public void setTimeStamp() {
		// The time comes from the monitor's own clock in milliseconds, not from any time the
		// system reports.
		timeStamp = System.currentTimeMillis();
	}

	public boolean getSupportsBiosManagement() {
		return supportsBiosManagement;
	}

	public void setSupportsBiosManagement(boolean supports) {
		supportsBiosManagement = supports;
	}

	public boolean getSupportsDash() {
		return supportsDash;
	}

	public void setSupportsDash(boolean supports) {
		supportsDash = supports;
	}

	public Bmc getBmc() {
		return bmc;
	}

	public void setBmc(Bmc bmc) {
		this.bmc = bmc;
	}

	public AmtFirmware getAmtFirmware() {
		return amtFirmware;
	}

	public void setAmtFirmware(AmtFirmware amtFirmware) {
		this.amtFirmware = amtFirmware;
	}
}
