/*
 * Maps one event record for a managed system. It holds two timestamps, a description, integer
 * codes for category, type, level and resource, a current and a threshold value, and the set of
 * process rows captured with the event. The managed system is loaded eagerly by its own select.
 * The process set is loaded eagerly, cascades every operation and is kept sorted. The process rows
 * own the link through their "eventrecords" property, so a process added here without its event
 * record set leaves EVENTRECORD_ID empty. Annotations on the getters make Hibernate use property
 * access.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

/**
 * AbstractEventrecords entity provides the base persistence definition of the
 * Eventrecords entity.
 */

@MappedSuperclass
public abstract class AbstractEventrecordsDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer eventrecordId;
	/**
	 * Filled when the event loads, through a second select rather than a join in the same query.
	 */
	private ManagedsystemsDto managedsystems;
	/**
	 * eventts and agentts are kept as plain Long values. Nothing here converts them to dates or
	 * checks that one comes before the other.
	 */
	private Long eventts;
	private Long agentts;
	private String eventdescription;
	private Integer eventcategory;
	private Integer eventtype;
	private Integer eventlevel;
	private Integer resourcetype;
	private Integer resourceinstance;
	private Integer resourcehealth;
	private Integer currentvalue;
	private Integer thresholdvalue;
	/**
	 * Starts as an empty TreeSet so processes can be added before the record is first saved. A
	 * TreeSet treats elements that compare as equal as duplicates, so such a process is kept only
	 * once.
	 */
	private SortedSet<EventrecordprocessesDto> eventrecordprocesseses = new TreeSet<EventrecordprocessesDto>();

	// Constructors

	/** default constructor */
	public AbstractEventrecordsDto() {
	}

	/** full constructor */
	public AbstractEventrecordsDto(ManagedsystemsDto managedsystems, Long eventts,
                                   Long agentts, String eventdescription, Integer eventcategory,
                                   Integer eventtype, Integer eventlevel, Integer resourcetype,
                                   Integer resourceinstance, Integer resourcehealth, Integer currentvalue,
                                   Integer thresholdvalue, SortedSet<EventrecordprocessesDto> eventrecordprocesseses) {
		this.managedsystems = managedsystems;
		this.eventts = eventts;
		this.agentts = agentts;
		this.eventdescription = eventdescription;
		this.eventcategory = eventcategory;
		this.eventtype = eventtype;
		this.eventlevel = eventlevel;
		this.resourcetype = resourcetype;
		this.resourceinstance = resourceinstance;
		this.resourcehealth = resourcehealth;
		this.currentvalue = currentvalue;
		this.thresholdvalue = thresholdvalue;
		// The given set is stored by reference, so the caller's later changes to it show up here.
		// A null argument replaces the empty default.
		this.eventrecordprocesseses = eventrecordprocesseses;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "EVENTRECORD_ID", unique = true, nullable = false)
	public Integer getEventrecordId() {
		// Null until the record is persisted. The native generator lets the database dialect
		// choose identity, sequence or table-based ids.
		return this.eventrecordId;
	}

	public void setEventrecordId(Integer eventrecordId) {
		this.eventrecordId = eventrecordId;
	}

	/**
	 * EAGER with FetchMode.SELECT: loading an event issues a separate query for its managed
	 * system, so loading n events can cost up to n extra selects.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "MANAGEDSYSTEM_ID")
	@Fetch(FetchMode.SELECT)
	public ManagedsystemsDto getManagedsystems() {
		return this.managedsystems;
	}

	public void setManagedsystems(ManagedsystemsDto managedsystems) {
		this.managedsystems = managedsystems;
	}

	@Column(name = "EVENTTS")
	public Long getEventts() {
		return this.eventts;
	}

	public void setEventts(Long eventts) {
		this.eventts = eventts;
	}

    @Column(name = "AGENTTS")
    public Long getAgentts() {
        return this.agentts;
    }

	public void setAgentts(Long agentts) {
		this.agentts = agentts;
	}

	/**
	 * The length of 512 only shapes the generated schema. The setter neither trims nor rejects
	 * longer text.
	 */
	@Column(name = "EVENTDESCRIPTION", length = 512)
	public String getEventdescription() {
		return this.eventdescription;
	}

	public void setEventdescription(String eventdescription) {
		this.eventdescription = eventdescription;
	}

	@Column(name = "EVENTCATEGORY")
	public Integer getEventcategory() {
		return this.eventcategory;
	}

	public void setEventcategory(Integer eventcategory) {
		this.eventcategory = eventcategory;
	}

	@Column(name = "EVENTTYPE")
	public Integer getEventtype() {
		return this.eventtype;
	}

	public void setEventtype(Integer eventtype) {
		this.eventtype = eventtype;
	}

	@Column(name = "EVENTLEVEL")
	public Integer getEventlevel() {
		return this.eventlevel;
	}

	public void setEventlevel(Integer eventlevel) {
		this.eventlevel = eventlevel;
	}

	@Column(name = "RESOURCETYPE")
	public Integer getResourcetype() {
		return this.resourcetype;
	}

	public void setResourcetype(Integer resourcetype) {
		this.resourcetype = resourcetype;
	}

	@Column(name = "RESOURCEINSTANCE")
	public Integer getResourceinstance() {
		return this.resourceinstance;
	}

	public void setResourceinstance(Integer resourceinstance) {
		this.resourceinstance = resourceinstance;
	}

	@Column(name = "RESOURCEHEALTH")
	public Integer getResourcehealth() {
		return this.resourcehealth;
	}

	public void setResourcehealth(Integer resourcehealth) {
		this.resourcehealth = resourcehealth;
	}

	@Column(name = "CURRENTVALUE")
	public Integer getCurrentvalue() {
		return this.currentvalue;
	}

	public void setCurrentvalue(Integer currentvalue) {
		this.currentvalue = currentvalue;
	}

	@Column(name = "THRESHOLDVALUE")
	public Integer getThresholdvalue() {
		return this.thresholdvalue;
	}

	public void setThresholdvalue(Integer thresholdvalue) {
		this.thresholdvalue = thresholdvalue;
	}

	/**
	 * Cascade ALL carries persist, merge, refresh and remove from the event to its processes, so
	 * deleting an event deletes its process rows. mappedBy names the process class's getter-based
	 * property "eventrecords". The COMPARATOR sort orders the loaded set with the process class
	 * acting as the comparator.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "eventrecords")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator =   com.seltelin.webservice.DTO.EventrecordprocessesDto.class)
	public SortedSet<EventrecordprocessesDto> getEventrecordprocesseses() {
		return this.eventrecordprocesseses;
	}

	/**
	 * When Hibernate loads the entity it installs its own sorted set implementation through this
	 * setter. Callers therefore should not rely on holding the TreeSet created with the object.
	 */
	public void setEventrecordprocesseses(SortedSet<EventrecordprocessesDto> eventrecordprocesseses) {
		this.eventrecordprocesseses = eventrecordprocesseses;
	}

}
