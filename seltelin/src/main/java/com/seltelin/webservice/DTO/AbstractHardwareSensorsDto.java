/*
 * Maps one hardware sensor reading of a managed system. It holds a hardware type code, a
 * description, the reading as text and a health state code, linked lazily to its system through
 * MANAGEDSYSTEM_ID. The id comes from the database through the native generator, and annotations
 * on the getters make Hibernate go through these accessors.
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
 * AbstractHardwareSensors entity provides the base persistence definition of
 * the HardwareSensors entity.
 */
@MappedSuperclass
public abstract class AbstractHardwareSensorsDto extends SyamBaseDto implements Serializable {


	/**
	 * A fixed serialization version keeps serialized instances readable after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 4810354272445969911L;
	// Fields

	private Integer hardwareSensorId;
	private ManagedsystemsDto managedsystems;
	private Integer hardwareType;
	private String description;
	/**
	 * Stored as a string of up to 64 characters, so numeric and textual readings share one column
	 * and any parsing is left to the reader.
	 */
	private String value;
	private Integer healthState;

	// Constructors

	/** default constructor */
	public AbstractHardwareSensorsDto() {
	}

	/** full constructor */
	public AbstractHardwareSensorsDto(ManagedsystemsDto managedsystems, Integer hardwareType,
			String description, String value, Integer healthState) {
		// Every field except the id is taken as passed. Each may be null, since none of the
		// columns is declared non-nullable.
		this.managedsystems = managedsystems;
		this.hardwareType = hardwareType;
		this.description = description;
		this.value = value;
		this.healthState = healthState;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "native")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "HARDWARESENSOR_ID", unique = true, nullable = false)
	public Integer getHardwareSensorId() {
		return this.hardwareSensorId;
	}

	public void setHardwareSensorId(Integer hardwareSensorId) {
		this.hardwareSensorId = hardwareSensorId;
	}

	/**
	 * Lazy fetch: the managed system arrives as a proxy and is only loaded when first touched
	 * inside an open session. Setting it is what writes MANAGEDSYSTEM_ID.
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
	 * The property is hardwareType but the column is HWTYPE. HQL queries use the property name,
	 * while native SQL uses the column name.
	 */
	@Column(name = "HWTYPE")
	public Integer getHardwareType() {
		return this.hardwareType;
	}

	public void setHardwareType(Integer hardwareType) {
		this.hardwareType = hardwareType;
	}

	@Column(name = "DESCRIPTION", length = 128)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "VALUE", length = 64)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "HEALTHSTATE")
	public Integer getHealthState() {
		return this.healthState;
	}

	public void setHealthState(Integer healthState) {
		this.healthState = healthState;
	}

}
