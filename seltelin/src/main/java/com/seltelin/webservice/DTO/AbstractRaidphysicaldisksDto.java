/*
 * Defines the shared JPA mapping of a physical disk row that belongs to a RAID controller rather
 * than directly to a managed system; a concrete entity subclass supplies the table. The
 * annotations are on the getters, so property access applies and Hibernate reads and writes
 * through the accessors. The id comes from the database's native generator and is left out of the
 * full constructor, so a new disk is saved with its id unset and receives it on insert.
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
 * AbstractRaidphysicaldisks entity provides the base persistence definition of the
 * Raidphysicaldisks entity.
 */

@MappedSuperclass
public abstract class AbstractRaidphysicaldisksDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer raidphysicaldiskId;
	private RaidcontrollersDto raidcontrollers;
	private Integer arraynum;
	private Integer status;
	private Integer capacity;
	private Integer targetid;
	private String description;

	// Constructors

	/** default constructor */
	public AbstractRaidphysicaldisksDto() {
	}

	/** full constructor */
	public AbstractRaidphysicaldisksDto(RaidcontrollersDto raidcontrollers, Integer arraynum, Integer status, Integer capacity, Integer targetid, String description) {
		this.raidcontrollers = raidcontrollers;
		this.arraynum = arraynum;
		this.status = status;
		this.capacity = capacity;
		this.targetid = targetid;
		this.description = description;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "RAIDPHYSICALDISK_ID", unique = true, nullable = false)
	public Integer getRaidphysicaldiskId() {
		return this.raidphysicaldiskId;
	}

	public void setRaidphysicaldiskId(Integer raidphysicaldiskId) {
		this.raidphysicaldiskId = raidphysicaldiskId;
	}

	/**
	 * The parent is the RAID controller, joined on RAIDCONTROLLER_ID and fetched lazily, so it is
	 * read from the database only on first access within an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "RAIDCONTROLLER_ID")
	public RaidcontrollersDto getRaidcontrollers() {
		return this.raidcontrollers;
	}

	public void setRaidcontrollers(RaidcontrollersDto raidcontrollers) {
		this.raidcontrollers = raidcontrollers;
	}

	/**
	 * Array number, status, capacity and target id are boxed Integers with no nullable flag, so
	 * each column may hold NULL, and the mapping sets no range or unit for them.
	 */
	@Column(name = "ARRAYNUM")
	public Integer getArraynum() {
		return this.arraynum;
	}

	public void setArraynum(Integer arraynum) {
		this.arraynum = arraynum;
	}

	@Column(name = "STATUS")
	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "CAPACITY")
	public Integer getCapacity() {
		return this.capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	@Column(name = "TARGETID")
	public Integer getTargetid() {
		return this.targetid;
	}

	public void setTargetid(Integer targetid) {
		this.targetid = targetid;
	}

	/**
	 * The description is the only text column and is capped at 128 characters.
	 */
	@Column(name = "DESCRIPTION", length = 128)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
