/*
 * Holds what a BMC reports about itself (manufacturer, product, device and revision, firmware and
 * IPMI versions), plus the user name, password and address used to reach it. The identity numbers
 * are set once by the constructor; the id, credentials and address can be changed later.
 * IPMIOverLAN reads the address, user name and password for its requests.
 */
package com.seltelin.ipmi;

import java.io.Serializable;

/**
 * The baseboard management controller of a managed system: one row of the BMCS table.
 */
public class Bmc implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until setBmcId is called, since the constructor does not take an id.
	 */
	private int bmcId = -1;
	private int manufacturersId;
	private int productId;
	private int deviceId;
	private int deviceRevision;
	private int fwVersionMajor;
	private int fwVersionMinor;
	private int ipmiVersionMajor;
	private int ipmiVersionMinor;
	/**
	 * IPMIOverLAN pads this and the password to 16 bytes, so only the first 16 bytes of a longer
	 * value are used.
	 */
	private String userName;
	private String password;
	/**
	 * IPMIOverLAN resolves this with InetAddress.getByName on each request, so a host name works
	 * as well as a dotted address.
	 */
	private String BMCIPAddress;

	public Bmc(int manufacturersId, int productId, int deviceId, int deviceRevision,
			int fwVersionMajor, int fwVersionMinor, int ipmiVersionMajor, int ipmiVersionMinor,
			String userName, String password, String BMCIPAddress) {
		this.manufacturersId = manufacturersId;
		this.productId = productId;
		this.deviceId = deviceId;
		this.deviceRevision = deviceRevision;
		this.fwVersionMajor = fwVersionMajor;
		this.fwVersionMinor = fwVersionMinor;
		this.ipmiVersionMajor = ipmiVersionMajor;
		this.ipmiVersionMinor = ipmiVersionMinor;
		this.userName = userName;
		this.password = password;
		this.BMCIPAddress = BMCIPAddress;
	}

	public int getBmcId() {
		return bmcId;
	}

	public void setBmcId(int bmcId) {
		this.bmcId = bmcId;
	}

	public int getManufacturersId() {
		return manufacturersId;
	}

	public int getProductId() {
		return productId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getDeviceRevision() {
		return deviceRevision;
	}

	public int getFwVersionMajor() {
		return fwVersionMajor;
	}

	public int getFwVersionMinor() {
		return fwVersionMinor;
	}

	public int getIpmiVersionMajor() {
		return ipmiVersionMajor;
	}

	public int getIpmiVersionMinor() {
		return ipmiVersionMinor;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBMCIPAddress() {
		return BMCIPAddress;
	}

	public void setBMCIPAddress(String address) {
		BMCIPAddress = address;
	}
}
