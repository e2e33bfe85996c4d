/*
 * Maps pending jobs to table PENDINGJOBS in schema SYAM, each carrying a type, status, time, a
 * SiteEventlogDto and its items.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PENDINGJOBS", schema = "SYAM")
public class PendingJobsDto extends AbstractPendingJobsDto implements
		Serializable {

	// Fields

	private static final long serialVersionUID = -3538718719023979045L;

	// Constructors

	/** default constructor */
	public PendingJobsDto() {
	}

	/** full constructor */
	public PendingJobsDto(Short jobType, Short jobStatus, Long jobTime,
			SiteEventlogDto siteEventlog, List<PendingJobItemsDto> items) {
		// Items arrive as a List rather than a SortedSet, so their order is whatever the caller
		// built.
		super(jobType, jobStatus, jobTime, siteEventlog, items);
	}

}
