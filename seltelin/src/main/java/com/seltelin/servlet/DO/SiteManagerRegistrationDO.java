/*
 * Holds a site manager's address and password plus its licensing details as plain strings, with a
 * getter and setter for each field except the password. No parsing or validation happens here, so
 * dates and capacities stay exactly the text a caller set. The class has no access modifier, so
 * only code in its own package can use it.
 */
package com.seltelin.servlet.DO;

/*
 * Class to handle site manager registration data
 */
class SiteManagerRegistrationDO {
	/**
	 * Site manager address, read and written through getSiteManagerIp and setSiteManagerIp.
	 */
	private String siteManagerIp;
	private String siteManagerPassword;
	
	
	
	
	// Fields used for Licensing.
	private String syamSiteName;
	private String syamLocation;
	private String licenceSerialNumber;
	/**
	 * Activation and expiration dates are kept as unparsed strings, and this class enforces no
	 * date format.
	 */
	private String supportActivationDate;
	private String supportExpirationDate;
	/**
	 * Capacities are strings rather than numbers, so any caller that compares or adds them must
	 * parse them first.
	 */
	private String maxServersCapacity;	
	private String maxDesktopsCapacity;
	/**
	 * Free-text status; no set of allowed values is enforced here.
	 */
	private String status;
	
	public String getSiteManagerIp() {
		return siteManagerIp;
	}
	public void setSiteManagerIp(String siteManagerIp) {
		this.siteManagerIp = siteManagerIp;
	}
	
	
	
	public String getSyamSiteName() {
		return syamSiteName;
	}
	public void setSyamSiteName(String syamSiteName) {
		this.syamSiteName = syamSiteName;
	}
	public String getSyamLocation() {
		return syamLocation;
	}
	public void setSyamLocation(String syamLocation) {
		this.syamLocation = syamLocation;
	}
	public String getLicenceSerialNumber() {
		return licenceSerialNumber;
	}
	public void setLicenceSerialNumber(String licenceSerialNumber) {
		this.licenceSerialNumber = licenceSerialNumber;
	}
	public String getSupportActivationDate() {
		return supportActivationDate;
	}
	public void setSupportActivationDate(String supportActivationDate) {
		this.supportActivationDate = supportActivationDate;
	}
	public String getSupportExpirationDate() {
		return supportExpirationDate;
	}
	public void setSupportExpirationDate(String supportExpirationDate) {
		this.supportExpirationDate = supportExpirationDate;
	}
	public String getMaxServersCapacity() {
		return maxServersCapacity;
	}
	public void setMaxServersCapacity(String maxServersCapacity) {
		this.maxServersCapacity = maxServersCapacity;
	}
	public String getMaxDesktopsCapacity() {
		return maxDesktopsCapacity;
	}
	public void setMaxDesktopsCapacity(String maxDesktopsCapacity) {
		this.maxDesktopsCapacity = maxDesktopsCapacity;
	}

	
	
	
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
