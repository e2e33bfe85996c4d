/*
 * Maps one item of a pending job to table PENDINGJOBITEMS in schema SYAM, linked to its
 * PendingJobsDto; it defines no comparator.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PENDINGJOBITEMS", schema = "SYAM")
public class PendingJobItemsDto extends AbstractPendingJobItemsDto implements
		Serializable {

	// Fields

	private static final long serialVersionUID = -6789717240229190595L;

	// Constructors

	/** default constructor */
	public PendingJobItemsDto() {
	}

	/** full constructor */
	public PendingJobItemsDto(PendingJobsDto pendingJob, Integer itemType,
			String name, String value) {
		// name and value are both Strings, so their order must be kept.
		super(pendingJob, itemType, name, value);
	}

}
