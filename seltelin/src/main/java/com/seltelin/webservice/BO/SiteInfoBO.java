/*
 * Represents a site's full details on top of the base site id, password and vendor, and converts
 * them to and from a site info DTO. The DTO constructor copies the manager IP, site name,
 * location, licence serial number, support dates, server and desktop capacities and status, then
 * sets forceTakeover to 0. getSiteInfoDto goes the other way and builds a fresh DTO from the
 * current fields; neither forceTakeover nor the vendor is passed into it. XStream writes the
 * object as a "SiteInfo" element.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.Date;

@XStreamAlias("SiteInfo")
public class SiteInfoBO extends SyamBaseSiteInfoBO implements Serializable{

	@XStreamOmitField	
	private static final long serialVersionUID = 2063711081188026123L;
		
	private String siteManagerIp;
	private String syamSiteName;
	private String syamLocation;
	private String licenceSerialNumber;
	private Date supportActivationDate;
	private Date supportExpirationDate;
	private Short maxServersCapacity;
	private Short maxDesktopsCapacity;
	private Short status;
	private Short forceTakeover;
	
	/**
	 * Leaves every field of this class null, including forceTakeover; only the implicit base
	 * constructor runs, and it sets the vendor.
	 */
	public SiteInfoBO(){
		
	}
	
	/**
	 * Unlike the base constructor, this one calls methods on siteInfoDto without a null check, so
	 * a null argument throws NullPointerException.
	 */
	public SiteInfoBO(SiteinfoDto siteInfoDto){
		super(siteInfoDto);
		// Sets the id and password from the same DTO values the base constructor has just copied,
		// so the end result is the same.
		super.setSiteId(siteInfoDto.getSiteId());
		super.setSitePassword(siteInfoDto.getSitePassword());
		siteManagerIp = siteInfoDto.getSiteManagerIp();
		syamSiteName = siteInfoDto.getSyamSiteName();
		syamLocation = siteInfoDto.getSyamLocation();
		licenceSerialNumber = siteInfoDto.getLicenceSerialNumber();
		supportActivationDate = siteInfoDto.getSupportActivationDate();
		supportExpirationDate = siteInfoDto.getSupportExpirationDate();
		maxServersCapacity = siteInfoDto.getMaxServersCapacity();
		maxDesktopsCapacity = siteInfoDto.getMaxDesktopsCapacity();
		status = siteInfoDto.getStatus();
		// forceTakeover is not read from the DTO, so it is always 0 after this constructor;
		// setForceTakeover is the only way to change it.
		forceTakeover = (short) 0;
	}
	
	public SiteinfoDto getSiteInfoDto() {
		// Builds a new DTO on every call, so changes made to the returned DTO do not flow back
		// into this object.
		SiteinfoDto siteInfoDto = new SiteinfoDto();
		siteInfoDto.setSiteId(super.getSiteId());
		siteInfoDto.setSitePassword(super.getSitePassword());
		siteInfoDto.setSiteManagerIp(siteManagerIp);
		siteInfoDto.setSyamSiteName(syamSiteName);
		siteInfoDto.setSyamLocation(syamLocation);
		siteInfoDto.setLicenceSerialNumber(licenceSerialNumber);
		siteInfoDto.setSupportActivationDate(supportActivationDate);
		siteInfoDto.setSupportExpirationDate(supportExpirationDate);
		siteInfoDto.setMaxServersCapacity(maxServersCapacity);
		siteInfoDto.setMaxDesktopsCapacity(maxDesktopsCapacity);
		siteInfoDto.setStatus(status);
		return siteInfoDto;
	}

	@Deprecated
	public void setSiteInfoDto(SiteinfoDto siteInfoDto) {
		this.siteManagerIp = siteInfoDto.getSiteManagerIp();
		this.syamSiteName = siteInfoDto.getSyamSiteName();
		this.syamLocation = siteInfoDto.getSyamLocation();
		this.licenceSerialNumber = siteInfoDto.getLicenceSerialNumber();
		this.supportActivationDate = siteInfoDto.getSupportActivationDate();
		this.supportExpirationDate = siteInfoDto.getSupportExpirationDate();
		this.maxServersCapacity = siteInfoDto.getMaxServersCapacity();
		this.maxDesktopsCapacity = siteInfoDto.getMaxDesktopsCapacity();
		this.status = siteInfoDto.getStatus();
	}

	/**
	 * @return the siteManagerIp
	 */
	public String getSiteManagerIp() {
		return siteManagerIp;
	}

	/**
	 * @param siteManagerIp the siteManagerIp to set
	 */
	public void setSiteManagerIp(String siteManagerIp) {
		this.siteManagerIp = siteManagerIp;
	}

	/**
	 * @return the syamSiteName
	 */
	public String getSyamSiteName() {
		return syamSiteName;
	}

	/**
	 * @param syamSiteName the syamSiteName to set
	 */
	public void setSyamSiteName(String syamSiteName) {
		this.syamSiteName = syamSiteName;
	}

	/**
	 * @return the syamLocation
	 */
	public String getSyamLocation() {
		return syamLocation;
	}

	/**
	 * @param syamLocation the syamLocation to set
	 */
	public void setSyamLocation(String syamLocation) {
		this.syamLocation = syamLocation;
	}

	/**
	 * @return the licenceSerialNumber
	 */
	public String getLicenceSerialNumber() {
		return licenceSerialNumber;
	}

	/**
	 * @param licenceSerialNumber the licenceSerialNumber to set
	 */
	public void setLicenceSerialNumber(String licenceSerialNumber) {
		this.licenceSerialNumber = licenceSerialNumber;
	}

	/**
	 * @return the supportActivationDate
	 */
	public Date getSupportActivationDate() {
		return supportActivationDate;
	}

	/**
	 * @param supportActivationDate the supportActivationDate to set
	 */
	public void setSupportActivationDate(Date supportActivationDate) {
		this.supportActivationDate = supportActivationDate;
	}

	/**
	 * @return the supportExpirationDate
	 */
	public Date getSupportExpirationDate() {
		return supportExpirationDate;
	}

	/**
	 * @param supportExpirationDate the supportExpirationDate to set
	 */
	public void setSupportExpirationDate(Date supportExpirationDate) {
		this.supportExpirationDate = supportExpirationDate;
	}

	/**
	 * @return the maxServersCapacity
	 */
	public Short getMaxServersCapacity() {
		return maxServersCapacity;
	}

	/**
	 * @param maxServersCapacity the maxServersCapacity to set
	 */
	public void setMaxServersCapacity(Short maxServersCapacity) {
		this.maxServersCapacity = maxServersCapacity;
	}

	/**
	 * @return the maxDesktopsCapacity
	 */
	public Short getMaxDesktopsCapacity() {
		return maxDesktopsCapacity;
	}

	/**
	 * @param maxDesktopsCapacity the maxDesktopsCapacity to set
	 */
	public void setMaxDesktopsCapacity(Short maxDesktopsCapacity) {
		this.maxDesktopsCapacity = maxDesktopsCapacity;
	}

	/**
	 * @return the status
	 */
	public Short getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * @return the forceTakeover
	 */
	public Short getForceTakeover() {
		return forceTakeover;
	}

	/**
	 * @param forceTakeover the forceTakeover to set
	 */
	public void setForceTakeover(Short forceTakeover) {
		this.forceTakeover = forceTakeover;
	}
}
