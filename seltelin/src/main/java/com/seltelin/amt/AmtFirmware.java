/*
 * Holds what is known about one machine's management firmware: login and KVM credentials, IP
 * address and stickiness, a bitmask of security and feature settings, provisioning state, BIOS
 * version and module description and version arrays. An object is filled either through the
 * seven-argument constructor or through the no-argument one followed by setters. The boolean
 * queries decode bits of the one security mask, which setSecurityParams replaces whole. User name,
 * password, IP address and KVM password are set only by setters, so they stay null until assigned.
 */
package com.seltelin.amt;

import java.io.Serializable;

public class AmtFirmware implements Serializable {

	private String fszUserName = null;
	private String fszPassword = null;
	private String fszIPAddress = null;
	private String fszKvmPassword = null;

	/**
	 * Sticky IP address flag.
	 * false by default
	 */
	private boolean fnStickyIP;


	/**
	 * Set from the constructor's isAMT1 argument or by setfoundAmt1HostInterface. It is false when
	 * the no-argument constructor is used.
	 */
	private boolean fnAmt1HostInterface;
	/**
	 * The query methods below read this mask. When it is zero, every feature reports disabled.
	 */
	private int fnSecurityParams = 0;
	private int fnProvisioningState = 0;
	private String fszBiosVersion = null;
	/**
	 * Both arrays are stored as passed, without copying, and the getters return the same arrays,
	 * so changes a caller makes to them show here.
	 */
	private String[] fszModuleDescriptions = null;
	private String[] fszModuleVersions = null;

	/**
	 * AMT id
	 */
	private int amtId;

	/**
	 * Kvm reachable via AMT
	 */
	private boolean bAmtKvmPossible;

	/**
	 * These bit values are tested against fnSecurityParams, and several may be set at once. For
	 * example, 0x0012 makes tlsEnabled and solEnabled true and all the others false.
	 */
	private static final int ENTERPRISE_MODE  = 0x0001;
	private static final int TLS_ENABLED      = 0x0002;
	private static final int HWCRYPTO_ENABLED = 0x0004;
	private static final int NETWORKIF_ENABLED= 0x0008;
	private static final int SOL_ENABLED      = 0x0010;
	private static final int IDER_ENABLED     = 0x0020;
	private static final int FWUPDATE_ENABLED = 0x0040;
	private static final int LINK_UP          = 0x0080;

	/**
	 * These are the values getProvisioningStateString recognises; any other number maps to
	 * Unknown.
	 */
	private static final int PROVISIONING_STATE_PRE  = 0;
	private static final int PROVISIONING_STATE_IN   = 1;
	private static final int PROVISIONING_STATE_POST = 2;

	public AmtFirmware(boolean isAMT1, int secParms, int provState,
			String szVersion, String[] descrArray, String[] verArray,
			boolean AmtKvmPossible) {
		// Sticky IP starts false and changes only through setIPStickiness. amtId is not set here
		// and stays 0.
		fnStickyIP = false;
		fnAmt1HostInterface = isAMT1;
		fnSecurityParams = secParms;
		fnProvisioningState = provState;
		fszBiosVersion = szVersion;
		fszModuleDescriptions = descrArray;
		fszModuleVersions = verArray;
		bAmtKvmPossible = AmtKvmPossible;
	}


	public AmtFirmware() {

	}


	/**
	 * Replaces the whole mask, so every feature query below can change at once.
	 */
	public void setSecurityParams(int nSecuritySetting) {
		fnSecurityParams = nSecuritySetting;
	}


	/**
	 * Get the user name
	 * 
	 * @return Value of attribute fszUserName.
	 */
	public String getUserName() {
		return fszUserName;
	}


	/**
	 * Set the value of attribute fszUserName.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setUserName(String arg) {
		fszUserName = arg;
	}


	/**
	 * Get the password
	 * 
	 * @return Value of attribute fszPassword.
	 */
	public String getPassword() {
		return fszPassword;
	}


	/**
	 * Set the value of attribute fszPassword.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setPassword(String arg) {
		fszPassword = arg;
	}


	/**
	 * Get the ipAddress
	 * 
	 * @return Value of attribute fszIPAddress.
	 */
	public String getIPAddress() {
		return fszIPAddress;
	}


	/**
	 * Set the value of attribute fszIPAddress.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setIPAddress(String arg) {
		fszIPAddress = arg;
	}


	public boolean enterpriseModeEnabled() {
		return 0 != (fnSecurityParams & ENTERPRISE_MODE);
	}


	public boolean tlsEnabled() {
		return 0 != (fnSecurityParams & TLS_ENABLED);
	}


	public boolean hwCryptoEnabled() {
		return 0 != (fnSecurityParams & HWCRYPTO_ENABLED);
	}


	public boolean networkInterfaceEnabled() {
		return 0 != (fnSecurityParams & NETWORKIF_ENABLED);
	}


	public boolean iderEnabled() {
		return 0 != (fnSecurityParams & IDER_ENABLED);
	}


	public boolean solEnabled() {
		return 0 != (fnSecurityParams & SOL_ENABLED);
	}


	public boolean fwUpdateEnabled() {
		return 0 != (fnSecurityParams & FWUPDATE_ENABLED);
	}


	public boolean linkUp() {
		return 0 != (fnSecurityParams & LINK_UP);
	}


	public boolean foundAmt1HostInterface() {
		return fnAmt1HostInterface;
	}


	public void setfoundAmt1HostInterface(boolean isAmt1) {
		fnAmt1HostInterface = isAmt1;
	}

	public boolean isStickyIP() {
		return fnStickyIP;
	}

	public void setIPStickiness(boolean IPStickiness) {
		fnStickyIP = IPStickiness;
	}

	public int getProvisioningState() {
		return fnProvisioningState;
	}


	public int getSecurityParameters() {
		return fnSecurityParams;
	}


	/**
	 * Maps the stored state to a label: 2 gives Post, while 3 or -1 give Unknown. Each call
	 * returns a new String object, so compare results with equals, not ==.
	 */
	public String getProvisioningStateString() {
		String szState = null;

		switch (fnProvisioningState) {
			case PROVISIONING_STATE_PRE:
					szState = new String("Pre");
				break;

			case PROVISIONING_STATE_IN:
					szState = new String("In");
				break;
		
			case PROVISIONING_STATE_POST:
					szState = new String("Post");
				break;
		
			default:
					szState = new String("Unknown");
		}

		return szState;
	}


	public String getBiosVersion() {
		return fszBiosVersion;
	}


	public String getKvmPassword() {
		return fszKvmPassword;
	}

	public String[] getModuleDescriptions() {
		return fszModuleDescriptions;
	}

	public String[] getModuleVersions() {
		return fszModuleVersions;
	}

	public void setModuleDescriptions(String[] descriptions) {
		fszModuleDescriptions = descriptions;
	}

	public void setModuleVersions(String[] versions) {
		fszModuleVersions = versions;
	}

	public void setProvisioningState(int fnProvisioningState) {
		this.fnProvisioningState = fnProvisioningState;
	}

	public void setBiosVersion(String biosVersion) {
		fszBiosVersion = biosVersion;
	}

	public void setKvmPassword(String pwd) {
		fszKvmPassword = pwd;
	}

	public int getAmtId() {
		return amtId;
	}

	public void setAmtId(int amtId) {
		this.amtId = amtId;
	}

	public boolean isAmtKvmPossible() {
		return bAmtKvmPossible;
	}

	public void setAmtKvmPossible(boolean amtKvmPossible) {
		bAmtKvmPossible = amtKvmPossible;
	} 
}
