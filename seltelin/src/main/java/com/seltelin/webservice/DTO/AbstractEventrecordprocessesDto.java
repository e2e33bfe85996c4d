/*
 * Maps one process row that belongs to an event record. The id is generated by the database, and
 * the parent event is a lazy many-to-one through EVENTRECORD_ID. Process id, CPU usage, memory
 * usage and name are plain nullable columns. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through these accessors, and the property names it sees come
 * from the getter names rather than the fields.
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
 * AbstractEventrecordprocesses entity provides the base persistence definition
 * of the Eventrecordprocesses entity.
 */

@MappedSuperclass
public abstract class AbstractEventrecordprocessesDto extends SyamBaseDto
		implements Serializable {

	// Fields

	private Integer eventprocessId;
	/**
	 * Hibernate sees this as property "eventrecords" because the getter is getEventrecords. That
	 * is the name the parent's process set gives in its mappedBy, so renaming the getter breaks
	 * that mapping, while the field name plays no part.
	 */
	private EventrecordsDto eventrecordsDto;
	private Integer pid;
	private Integer cpuusage;
	private Integer memoryusage;
	private String name;

	// Constructors

	/** default constructor */
	public AbstractEventrecordprocessesDto() {
	}

	/** full constructor */
	public AbstractEventrecordprocessesDto(EventrecordsDto eventrecordsDto, Integer pid,
			Integer cpuusage, Integer memoryusage, String name) {
		// The id is left unset so the native generator can supply it when the row is inserted.
		this.eventrecordsDto = eventrecordsDto;
		this.pid = pid;
		this.cpuusage = cpuusage;
		this.memoryusage = memoryusage;
		this.name = name;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "EVENTPROCESS_ID", unique = true, nullable = false)
	public Integer getEventprocessId() {
		return this.eventprocessId;
	}

	public void setEventprocessId(Integer eventprocessId) {
		this.eventprocessId = eventprocessId;
	}

	/**
	 * This side owns EVENTRECORD_ID, so the event record must be set here for the link to be
	 * written. Lazy fetch gives a proxy that is loaded on first access inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "EVENTRECORD_ID")
	public EventrecordsDto getEventrecords() {
		return this.eventrecordsDto;
	}

	public void setEventrecords(EventrecordsDto eventrecordsDto) {
		this.eventrecordsDto = eventrecordsDto;
	}

	@Column(name = "PID")
	public Integer getPid() {
		return this.pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	@Column(name = "CPUUSAGE")
	public Integer getCpuusage() {
		return this.cpuusage;
	}

	public void setCpuusage(Integer cpuusage) {
		this.cpuusage = cpuusage;
	}

	@Column(name = "MEMORYUSAGE")
	public Integer getMemoryusage() {
		return this.memoryusage;
	}

	public void setMemoryusage(Integer memoryusage) {
		this.memoryusage = memoryusage;
	}

	@Column(name = "NAME", length = 128)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
