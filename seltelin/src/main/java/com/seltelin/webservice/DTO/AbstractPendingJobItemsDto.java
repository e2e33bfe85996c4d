/*
 * Maps one item of a pending job: an item id, a managed system id held as text, and an extra data
 * string. Each item is linked eagerly to its parent job through PENDINGJOB_ID. The parent's item
 * list names this class's "pendingjob" property in its mappedBy, so this side writes the foreign
 * key, and the job must be set before saving.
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
 * AbstractPendingJobItems entity provides the base persistence definition of
 * the PendingJobItems entity.
 */

@MappedSuperclass
public abstract class AbstractPendingJobItemsDto extends SyamBaseDto
		implements Serializable {

	// Fields

	private Integer pendingjobitemId;
	/**
	 * Seen by Hibernate as property "pendingjob" through getPendingjob, which is the name the
	 * parent's mappedBy refers to.
	 */
	private PendingJobsDto pendingjob;
	private Integer itemId;
	/**
	 * A plain string column of up to 32 characters, not a relation. No foreign key ties it to a
	 * managed system row, and nothing here checks that such a row exists.
	 */
	private String managedsystemId;
	private String extraData;

	// Constructors

	/** default constructor */
	public AbstractPendingJobItemsDto() {
	}

	/** full constructor */
	public AbstractPendingJobItemsDto(PendingJobsDto pendingjob, Integer itemId,
			String managedsystemId, String extraData) {
		this.pendingjob = pendingjob;
		this.itemId = itemId;
		this.managedsystemId = managedsystemId;
		this.extraData = extraData;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "PENDINGJOBITEM_ID", unique = true, nullable = false)
	public Integer getPendingjobitemId() {
		return this.pendingjobitemId;
	}

	public void setPendingjobitemId(Integer pendingjobitemId) {
		this.pendingjobitemId = pendingjobitemId;
	}

	/**
	 * Both sides are eager, so loading an item also loads its job and, through the job's eager
	 * list, all of that job's items.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "PENDINGJOB_ID")
	public PendingJobsDto getPendingjob() {
		return this.pendingjob;
	}

	public void setPendingjob(PendingJobsDto pendingjob) {
		this.pendingjob = pendingjob;
	}

	@Column(name = "ITEM_ID")
	public Integer getItemId() {
		return this.itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	@Column(name = "MANAGEDSYSTEM_ID", length = 32)
	public String getManagedsystemId() {
		return this.managedsystemId;
	}

	public void setManagedsystemId(String managedsystemId) {
		this.managedsystemId = managedsystemId;
	}

	/**
	 * A free-form string limited to 255 characters in the generated schema. The setter does not
	 * enforce the limit.
	 */
	@Column(name = "EXTRADATA", length = 255)
	public String getExtraData() {
		return this.extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

}
