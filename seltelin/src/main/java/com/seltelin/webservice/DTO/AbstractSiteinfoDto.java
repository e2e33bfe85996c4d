/*
 * Describes one site's persisted record (key, manager address, name, location, password, licence
 * serial, support dates, capacity limits and status) as a JPA mapped superclass, so its columns
 * are added to the table of whichever entity subclass extends it. Because @Id is placed on
 * getSiteId, JPA uses property access: it reads and writes through these getters and setters, and
 * the column annotations on the getters define the mapping.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * AbstractSiteinfoDto entity provides the base persistence definition of the
 * SiteinfoDto entity.
 */
@MappedSuperclass
public abstract class AbstractSiteinfoDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private String siteId;
	private String siteManagerIp;
	private String syamSiteName;
	private String syamLocation;
	private String sitePassword;
	private String licenceSerialNumber;
	/**
	 * Both dates are mapped with TemporalType.DATE, so only the calendar day survives a save and
	 * reload; any time of day set here is lost.
	 */
	private Date supportActivationDate;
	private Date supportExpirationDate;
	/**
	 * Boxed Short so an unset limit stays null and maps to a NULL column; values are limited to
	 * -32768..32767.
	 */
	private Short maxServersCapacity;
	private Short maxDesktopsCapacity;
	private Short status;

	// Constructors

	/** default constructor */
	public AbstractSiteinfoDto() {
	}

	/** minimal constructor */
	public AbstractSiteinfoDto(String siteId) {
		// Only the primary key is set; every other property stays null until a setter is called.
		this.siteId = siteId;
	}

	/** full constructor */
	public AbstractSiteinfoDto(String siteId, String siteManagerIp,
			String syamSiteName, String syamLocation, String sitePassword,
			String licenceSerialNumber, Date supportActivationDate,
			Date supportExpirationDate, Short maxServersCapacity,
			Short maxDesktopsCapacity, Short status) {
		// Each argument is stored as passed; the two Date objects are kept by reference, so later
		// changes to them by the caller show up in this object.
		this.siteId = siteId;
		this.siteManagerIp = siteManagerIp;
		this.syamSiteName = syamSiteName;
		this.syamLocation = syamLocation;
		this.sitePassword = sitePassword;
		this.licenceSerialNumber = licenceSerialNumber;
		this.supportActivationDate = supportActivationDate;
		this.supportExpirationDate = supportExpirationDate;
		this.maxServersCapacity = maxServersCapacity;
		this.maxDesktopsCapacity = maxDesktopsCapacity;
		this.status = status;
	}

	// Property accessors
	@Id
	@Column(name = "SITE_ID", unique = true, nullable = false, length = 32)
	public String getSiteId() {
		// SITE_ID is the primary key, at most 32 characters and non-null; no generator is
		// declared, so the caller must set it before the entity is persisted.
		return this.siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * The length values on these columns size them when the schema is generated; nothing in this
	 * class checks string length before saving.
	 */
	@Column(name = "SITE_MANAGER_IP", length = 100)
	public String getSiteManagerIp() {
		return this.siteManagerIp;
	}

	public void setSiteManagerIp(String siteManagerIp) {
		this.siteManagerIp = siteManagerIp;
	}

	@Column(name = "SYAM_SITE_NAME", length = 50)
	public String getSyamSiteName() {
		return this.syamSiteName;
	}

	public void setSyamSiteName(String syamSiteName) {
		this.syamSiteName = syamSiteName;
	}

	@Column(name = "SYAM_LOCATION", length = 50)
	public String getSyamLocation() {
		return this.syamLocation;
	}

	public void setSyamLocation(String syamLocation) {
		this.syamLocation = syamLocation;
	}

	@Column(name = "SITE_PASSWORD", length = 50)
	public String getSitePassword() {
		return this.sitePassword;
	}

	public void setSitePassword(String sitePassword) {
		this.sitePassword = sitePassword;
	}

	@Column(name = "LICENCE_SERIAL_NUMBER", length = 16)
	public String getLicenceSerialNumber() {
		return this.licenceSerialNumber;
	}

	public void setLicenceSerialNumber(String licenceSerialNumber) {
		this.licenceSerialNumber = licenceSerialNumber;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "SUPPORT_ACTIVATION_DATE", length = 10)
	public Date getSupportActivationDate() {
		return this.supportActivationDate;
	}

	public void setSupportActivationDate(Date supportActivationDate) {
		this.supportActivationDate = supportActivationDate;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "SUPPORT_EXPIRATION_DATE", length = 10)
	public Date getSupportExpirationDate() {
		return this.supportExpirationDate;
	}

	public void setSupportExpirationDate(Date supportExpirationDate) {
		this.supportExpirationDate = supportExpirationDate;
	}

	@Column(name = "MAX_SERVERS_CAPACITY")
	public Short getMaxServersCapacity() {
		return this.maxServersCapacity;
	}

	public void setMaxServersCapacity(Short maxServersCapacity) {
		this.maxServersCapacity = maxServersCapacity;
	}

	@Column(name = "MAX_DESKTOPS_CAPACITY")
	public Short getMaxDesktopsCapacity() {
		return this.maxDesktopsCapacity;
	}

	public void setMaxDesktopsCapacity(Short maxDesktopsCapacity) {
		this.maxDesktopsCapacity = maxDesktopsCapacity;
	}

	@Column(name = "STATUS")
	public Short getStatus() {
		return this.status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

}
