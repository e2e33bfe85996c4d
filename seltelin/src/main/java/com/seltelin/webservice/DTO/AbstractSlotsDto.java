/*
 * Defines the shared JPA mapping of an expansion slot row for the concrete entity subclass, as a
 * mapped superclass without a table of its own. The annotations sit on the getters, so property
 * access applies. The id is produced by the database's native generator, and the full constructor
 * takes only the owning system, the slot identifier and the status.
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
 * AbstractSlots entity provides the base persistence definition of the
 * Slots entity.
 */

@MappedSuperclass
public abstract class AbstractSlotsDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer slotId;
	private ManagedsystemsDto managedsystems;
	private String systemslotid;
	private Integer status;

	// Constructors

	/** default constructor */
	public AbstractSlotsDto() {
	}

	/** full constructor */
	public AbstractSlotsDto(ManagedsystemsDto managedsystems, String systemslotid, Integer status) {
		this.managedsystems = managedsystems;
		this.systemslotid = systemslotid;
		this.status = status;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "SLOT_ID", unique = true, nullable = false)
	public Integer getSlotId() {
		return this.slotId;
	}

	public void setSlotId(Integer slotId) {
		this.slotId = slotId;
	}

	/**
	 * The owning system is joined on MANAGEDSYSTEM_ID and loaded lazily, only when first read
	 * inside an open session.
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
	 * The slot identifier is kept as text of up to 128 characters, not as a number.
	 */
	@Column(name = "SYSTEMSLOTID", length = 128)
	public String getSystemslotid() {
		return this.systemslotid;
	}

	public void setSystemslotid(String systemslotid) {
		this.systemslotid = systemslotid;
	}

	/**
	 * A boxed Integer, so a slot with no known status is stored as NULL.
	 */
	@Column(name = "STATUS")
	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
