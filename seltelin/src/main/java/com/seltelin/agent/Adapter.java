/*
 * Holds one adapter's index, status codes, DHCP flag, speed, description and MAC string as plain
 * fields. Each added address goes into one of four lists, chosen by its runtime type, and the
 * static getMacFromGuid helper keeps the tail of a string.
 */
package com.seltelin.agent;

import java.util.ArrayList;

public class Adapter {
	/**
	 * Stays -1, as fnSpeed does, until its setter is called.
	 */
	private int fnIndex = -1;
	private int fHealthStatus = 3;
	private int fOperationalStatus = 1;
	private boolean fbIsDHCP = false;
	private int fnSpeed = -1;

	private String fszDescription = null;
	private String fszMACAddress = null;

	private ArrayList fIPAddresses = new ArrayList();
	private ArrayList fGatewayAddresses = new ArrayList();
	private ArrayList fDHCPAddresses = new ArrayList();
	private ArrayList fDNSAddresses = new ArrayList();

	public int getIndex() {
		return fnIndex;
	}

	public void setIndex(int anIndex) {
		fnIndex = anIndex;
	}

	public int getHealthStatus() {
		return fHealthStatus;
	}

	public void setHealthStatus(int anHealthStatus) {
		fHealthStatus = anHealthStatus;
	}

	public int getOperationalStatus() {
		return fOperationalStatus;
	}

	public void setOperationalStatus(int anOperationalStatus) {
		fOperationalStatus = anOperationalStatus;
	}

	public boolean getIsDHCP() {
		return fbIsDHCP;
	}

	public void setIsDHCP(boolean abIsDHCP) {
		fbIsDHCP = abIsDHCP;
	}

	/**
	 * Any nonzero value counts as true, so both 1 and -1 set the flag.
	 */
	public void setIsDHCP(long abIsDHCP) {
		fbIsDHCP = (abIsDHCP != 0);
	}

	public int getSpeed() {
		return fnSpeed;
	}

	public void setSpeed(int anSpeed) {
		fnSpeed = anSpeed;
	}

	public String getDescription() {
		return fszDescription;
	}

	public void setDescription(String szDescription) {
		fszDescription = szDescription;
	}

	public String getMACAddress() {
		return fszMACAddress;
	}

	public void setMACAddress(String aszMACAddress) {
		fszMACAddress = aszMACAddress;
	}

	/**
	 * The three subtype checks run before the fallback, so fIPAddresses gets only addresses that
	 * are none of GatewayAddress, DHCPAddress or DNSAddress.
	 */
	public void addIPAddress(IPAddress ipAddress) {
		if (ipAddress instanceof GatewayAddress) {
			fGatewayAddresses.add(ipAddress);
		} else if (ipAddress instanceof DHCPAddress) {
			fDHCPAddresses.add(ipAddress);
		} else if (ipAddress instanceof DNSAddress) {
			fDNSAddresses.add(ipAddress);
		} else {
			fIPAddresses.add(ipAddress);
		}
	}

	/**
	 * Returns the list field itself, so changes a caller makes show up in this adapter; the same
	 * holds for the three getters below.
	 */
	public ArrayList getIPAddresses() {
		return fIPAddresses;
	}

	public ArrayList getGatewayAddresses() {
		return fGatewayAddresses;
	}

	public ArrayList getDHCPAddresses() {
		return fDHCPAddresses;
	}

	public ArrayList getDNSAddresses() {
		return fDNSAddresses;
	}

	/**
	 * Returns the characters from index 20 to the end: a 32-character string gives its last 12,
	 * and one of 20 or fewer characters gives an empty string; a null guid throws before the try
	 * block is reached.
	 */
	public static String getMacFromGuid(String guid) {
		char macToConvert[] = guid.toCharArray();
		String macAddress = new String();
		try {
			for (int i = 20; i < macToConvert.length; i++) {
				macAddress = macAddress + macToConvert[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;

	}
}
