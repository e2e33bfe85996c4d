/*
 * Maps one logical disk of a managed system. It holds a name, a file system type, and integer
 * size, free space, used space and utilization figures, linked lazily to its system through
 * MANAGEDSYSTEM_ID. Each value is stored exactly as given. Nothing here derives used space or
 * utilization from the other figures, so any agreement between them comes from the code that fills
 * them in.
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
 * AbstractLogicaldisks entity provides the base persistence definition of the
 * Logicaldisks entity.
 */

@MappedSuperclass
public abstract class AbstractLogicaldisksDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private Integer logicaldiskId;
	private ManagedsystemsDto managedsystems;
	private String name;
	/**
	 * size, freespace and usedspace are Integer, so each holds at most 2,147,483,647 in whatever
	 * unit the caller chooses. No unit is recorded alongside them.
	 */
	private Integer size;
	private Integer freespace;
	private Integer usedspace;
	private String filesystemtype;
	/**
	 * Stored as an integer with no range check, so any value the caller computes is kept as it is.
	 */
	private Integer utilization;

	// Constructors

	/** default constructor */
	public AbstractLogicaldisksDto() {
	}

	/** full constructor */
	public AbstractLogicaldisksDto(ManagedsystemsDto managedsystems, String name,
			Integer size, Integer freespace, Integer usedspace,
			String filesystemtype, Integer utilization) {
		// The constructor takes every field except the id, which the database assigns on insert.
		// Null is accepted for each value, matching the nullable columns.
		this.managedsystems = managedsystems;
		this.name = name;
		this.size = size;
		this.freespace = freespace;
		this.usedspace = usedspace;
		this.filesystemtype = filesystemtype;
		this.utilization = utilization;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "LOGICALDISK_ID", unique = true, nullable = false)
	public Integer getLogicaldiskId() {
		return this.logicaldiskId;
	}

	public void setLogicaldiskId(Integer logicaldiskId) {
		this.logicaldiskId = logicaldiskId;
	}

	/**
	 * Lazy many-to-one: a proxy stands in for the system until it is first accessed within a
	 * session. This side writes MANAGEDSYSTEM_ID.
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
	 * Both NAME here and FILESYSTEMTYPE below are limited to 128 characters in the generated
	 * schema. The setters do not enforce that limit.
	 */
	@Column(name = "NAME", length = 128)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "SIZE")
	public Integer getSize() {
		return this.size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	@Column(name = "FREESPACE")
	public Integer getFreespace() {
		return this.freespace;
	}

	public void setFreespace(Integer freespace) {
		this.freespace = freespace;
	}

	@Column(name = "USEDSPACE")
	public Integer getUsedspace() {
		return this.usedspace;
	}

	public void setUsedspace(Integer usedspace) {
		this.usedspace = usedspace;
	}

	@Column(name = "FILESYSTEMTYPE", length = 128)
	public String getFilesystemtype() {
		return this.filesystemtype;
	}

	public void setFilesystemtype(String filesystemtype) {
		this.filesystemtype = filesystemtype;
	}

	@Column(name = "UTILIZATION")
	public Integer getUtilization() {
		return this.utilization;
	}

	public void setUtilization(Integer utilization) {
		this.utilization = utilization;
	}

}
