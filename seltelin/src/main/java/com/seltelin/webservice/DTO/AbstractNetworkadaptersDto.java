/*
 * Maps one network adapter of a managed system. It holds a description, a MAC address, a DHCP
 * flag, an IP address, a status code, a subnet mask, a default gateway, a DNS server and the
 * adapter speed, linked lazily to its system through MANAGEDSYSTEM_ID. Every address is kept as a
 * plain string, and nothing here parses or validates it. The id is generated by the database, and
 * Hibernate uses the annotated getters for access.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * AbstractNetworkadapters entity provides the base persistence definition of
 * the Networkadapters entity.
 */

@MappedSuperclass
public abstract class AbstractNetworkadaptersDto extends SyamBaseDto
		implements Serializable {

	// Fields

	private Integer networkadapterId;
	private ManagedsystemsDto managedsystems;
	private String description;
	private String macaddress;
	/**
	 * The DHCP flag is held as a Short rather than a Boolean, so the meaning of each number is
	 * fixed by the code that writes it. Null is stored as a null column.
	 */
	private Short isdhcp;
	private String ipaddress;
	private Integer status;
	private String subnetmask;
	private String defaultgateway;
	/**
	 * A single 15-character column, so only one dotted IPv4 address fits per adapter.
	 */
	private String dnsserver;
	private Integer adapterspeed;

	// Constructors

	/** default constructor */
	public AbstractNetworkadaptersDto() {
	}

	/** full constructor */
	public AbstractNetworkadaptersDto(ManagedsystemsDto managedsystems, String description,
			String macaddress, Short isdhcp, String ipaddress, Integer status,
			String subnetmask, String defaultgateway, String dnsserver,
			Integer adapterspeed) {
		// The constructor copies all ten arguments except the id. Null is accepted for any of
		// them.
		this.managedsystems = managedsystems;
		this.description = description;
		this.macaddress = macaddress;
		this.isdhcp = isdhcp;
		this.ipaddress = ipaddress;
		this.status = status;
		this.subnetmask = subnetmask;
		this.defaultgateway = defaultgateway;
		this.dnsserver = dnsserver;
		this.adapterspeed = adapterspeed;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "NETWORKADAPTER_ID", unique = true, nullable = false)
	public Integer getNetworkadapterId() {
		return this.networkadapterId;
	}

	public void setNetworkadapterId(Integer networkadapterId) {
		this.networkadapterId = networkadapterId;
	}

	/**
	 * Lazy fetch: the system is a proxy until first accessed within a session. Setting it is what
	 * fills MANAGEDSYSTEM_ID.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "MANAGEDSYSTEM_ID")
	public ManagedsystemsDto getManagedsystems() {
		return this.managedsystems;
	}

	public void setManagedsystems(ManagedsystemsDto managedsystems) {
		this.managedsystems = managedsystems;
	}

	@Column(name = "DESCRIPTION", length = 128)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "MACADDRESS", length = 128)
	public String getMacaddress() {
		return this.macaddress;
	}

	public void setMacaddress(String macaddress) {
		this.macaddress = macaddress;
	}

	/**
	 * The column is mapped with its default settings, so the DHCP flag may be null and is not
	 * limited to 0 or 1.
	 */
	@Column(name = "ISDHCP")
	public Short getIsdhcp() {
		return this.isdhcp;
	}

	public void setIsdhcp(Short isdhcp) {
		this.isdhcp = isdhcp;
	}

	/**
	 * The 15-character limit is exactly the length of a dotted IPv4 address such as
	 * 255.255.255.255. The limit only shapes the generated schema, and the setter does not check
	 * it.
	 */
	@Column(name = "IPADDRESS", length = 15)
	public String getIpaddress() {
		return this.ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	@Column(name = "STATUS")
	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "SUBNETMASK", length = 15)
	public String getSubnetmask() {
		return this.subnetmask;
	}

	public void setSubnetmask(String subnetmask) {
		this.subnetmask = subnetmask;
	}

	/**
	 * Uses the same 15-character limit as IPADDRESS, so a gateway written in any longer form does
	 * not fit the column.
	 */
	@Column(name = "DEFAULTGATEWAY", length = 15)
	public String getDefaultgateway() {
		return this.defaultgateway;
	}

	public void setDefaultgateway(String defaultgateway) {
		this.defaultgateway = defaultgateway;
	}

	/**
	 * Same 15-character limit as IPADDRESS.
	 */
	@Column(name = "DNSSERVER", length = 15)
	public String getDnsserver() {
		return this.dnsserver;
	}

	public void setDnsserver(String dnsserver) {
		this.dnsserver = dnsserver;
	}

	/**
	 * An Integer, so it caps at 2,147,483,647 in whatever unit the writer uses. No unit is stored.
	 */
	@Column(name = "ADAPTERSPEED")
	public Integer getAdapterspeed() {
		return this.adapterspeed;
	}

	public void setAdapterspeed(Integer adapterspeed) {
		this.adapterspeed = adapterspeed;
	}

}
