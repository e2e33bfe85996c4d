/*
 * Defines the shared JPA mapping of a memory module row for the concrete entity subclass; a mapped
 * superclass has no table of its own. The mapping annotations are on the getters, so property
 * access applies, and the setters are what Hibernate calls when it loads a row. The primary key is
 * produced by the database's native generator, so the full constructor sets every column except
 * the id.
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
 * AbstractMemorymodules entity provides the base persistence definition of the
 * Memorymodules entity.
 */

@MappedSuperclass
public abstract class AbstractMemorymodulesDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer memorymoduleId;
	private ManagedsystemsDto managedsystems;
	private String label;
	private Integer size;
	private String location;

	// Constructors

	/** default constructor */
	public AbstractMemorymodulesDto() {
	}

	/** full constructor */
	public AbstractMemorymodulesDto(ManagedsystemsDto managedsystems, String label, Integer size, String location) {
		this.managedsystems = managedsystems;
		this.label = label;
		this.size = size;
		this.location = location;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "MEMORYMODULE_ID", unique = true, nullable = false)
	public Integer getMemorymoduleId() {
		return this.memorymoduleId;
	}

	public void setMemorymoduleId(Integer memorymoduleId) {
		this.memorymoduleId = memorymoduleId;
	}

	/**
	 * The module belongs to a managed system, joined on MANAGEDSYSTEM_ID and loaded lazily, so
	 * reading it needs an open session.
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
	 * Label and location are capped at 128 characters, while the size column carries no length or
	 * unit in the mapping.
	 */
	@Column(name = "LABEL", length = 128)
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A boxed Integer, so a missing size is stored as NULL rather than 0.
	 */
	@Column(name = "SIZE")
	public Integer getSize() {
		return this.size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	@Column(name = "LOCATION", length = 128)
	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
