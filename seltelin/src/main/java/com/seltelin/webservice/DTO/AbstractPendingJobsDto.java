/*
 * Maps one pending job. It holds type and status codes, a timestamp, a one-to-one link to a site
 * event log entry through EVENTRECORD_ID, and the list of items to process. The item list is
 * loaded eagerly by a separate select and cascades every operation, so saving or deleting a job
 * saves or deletes its items. Each item must still point back to this job through setPendingjob
 * for PENDINGJOB_ID to be written.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * AbstractPendingJobs entity provides the base persistence definition of the
 * PendingJobs entity.
 */

@MappedSuperclass
public abstract class AbstractPendingJobsDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer pendingjobId;
	private Short jobtype;
	private Short jobstatus;
	private Long jobts;
	/**
	 * Named eventrecord and joined on EVENTRECORD_ID, but typed as SiteEventlogDto, so queries
	 * that navigate it reach that class.
	 */
	private SiteEventlogDto eventrecord;
	/**
	 * Starts empty so items can be added before the first save. No order column or ordering is
	 * mapped, so the order of the list after a reload is not fixed by this mapping.
	 */
	private List<PendingJobItemsDto> pendingJobItemList = new ArrayList<PendingJobItemsDto>();

	// Constructors

	/** default constructor */
	public AbstractPendingJobsDto() {
	}

	/** full constructor */
	public AbstractPendingJobsDto(Short jobtype, Short jobstatus, Long jobts,
			SiteEventlogDto eventrecord,
            List<PendingJobItemsDto> pendingJobItemList) {
		this.jobtype = jobtype;
		this.jobstatus = jobstatus;
		this.jobts = jobts;
		this.eventrecord = eventrecord;
		// The given list is stored by reference rather than copied. A null argument replaces the
		// empty default.
		this.pendingJobItemList = pendingJobItemList;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "PENDINGJOB_ID", unique = true, nullable = false)
	public Integer getPendingjobId() {
		return this.pendingjobId;
	}

	public void setPendingjobId(Integer pendingjobId) {
		this.pendingjobId = pendingjobId;
	}

	@Column(name = "JOBTYPE")
	public Short getJobtype() {
		return this.jobtype;
	}

	public void setJobtype(Short jobtype) {
		this.jobtype = jobtype;
	}

	@Column(name = "JOBSTATUS")
	public Short getJobstatus() {
		return this.jobstatus;
	}

	public void setJobstatus(Short jobstatus) {
		this.jobstatus = jobstatus;
	}

	@Column(name = "JOBTS")
	public Long getJobts() {
		return this.jobts;
	}

	public void setJobts(Long jobts) {
		this.jobts = jobts;
	}

	/**
	 * A one-to-one with no cascade, so the event log entry is not saved together with the job.
	 * Under the JPA default it loads eagerly.
	 */
	@OneToOne
	@JoinColumn(name = "EVENTRECORD_ID")
	public SiteEventlogDto getEventrecord() {
		return this.eventrecord;
	}

	public void setEventrecord(SiteEventlogDto eventrecord) {
		this.eventrecord = eventrecord;
	}

	/**
	 * Cascade ALL carries persist, merge, refresh and remove from the job to its items. mappedBy
	 * "pendingjob" makes the items the owning side. The value SELECT loads the list by its own
	 * query rather than a join.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "pendingjob")
	@Fetch(value = FetchMode.SELECT)
	public List<PendingJobItemsDto> getPendingJobItemList() {
		return this.pendingJobItemList;
	}

	public void setPendingJobItemList(List<PendingJobItemsDto> pendingJobItemList) {
		this.pendingJobItemList = pendingJobItemList;
	}

}
