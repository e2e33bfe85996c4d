/*
 * Defines the shared JPA mapping of an installed application row. As a mapped superclass it has no
 * table of its own, and each concrete subclass inherits these columns. The annotations sit on the
 * getters, so the persistence provider uses property access and moves data through the getters and
 * setters. The id comes from the database's native generator, so a new row leaves it unset, and
 * the full constructor does not take it.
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
 * AbstractApplications entity provides the base persistence definition of the
 * Applications entity.
 */

@MappedSuperclass
public abstract class AbstractApplicationsDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer applicationId;
	private ManagedsystemsDto managedsystems;
	private String name;
	private String version;
	private String vendor;

	// Constructors

	/** default constructor */
	public AbstractApplicationsDto() {
	}

	/** full constructor */
	public AbstractApplicationsDto(ManagedsystemsDto managedsystems, String name, String version, String vendor) {
		this.managedsystems = managedsystems;
		this.name = name;
		this.version = version;
		this.vendor = vendor;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "APPLICATION_ID", unique = true, nullable = false)
	public Integer getApplicationId() {
		return this.applicationId;
	}

	public void setApplicationId(Integer applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * The owning system is joined on MANAGEDSYSTEM_ID and fetched lazily: it is loaded only when
	 * first read, and the Hibernate session must still be open at that point.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "MANAGEDSYSTEM_ID")
	public ManagedsystemsDto getManagedsystems() {
		return this.managedsystems;
	}

	public void setManagedsystems(ManagedsystemsDto managedsystems) {
		this.managedsystems = managedsystems;
	}

	/**
	 * Name, version and vendor are each limited to 128 characters in the column definition, and
	 * unlike the id each may be NULL.
	 */
	@Column(name = "NAME", length = 128)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "VERSION", length = 128)
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Column(name = "VENDOR", length = 128)
	public String getVendor() {
		return this.vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

}
