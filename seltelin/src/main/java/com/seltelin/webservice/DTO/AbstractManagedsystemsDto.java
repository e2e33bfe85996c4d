/*
 * Holds the persistent description of one managed system for JPA/Hibernate: identity, operating
 * system, location, health values, network and wake-on-LAN addresses, asset data, board, BIOS,
 * processor, memory, display and power details, plus thirteen sorted child collections. Subclasses
 * inherit every column mapping declared here, and the mapping annotations sit on the getters.
 * Hibernate therefore reads and writes state through the getter/setter pairs rather than the
 * fields. The child collections are eagerly loaded, cascade every operation from the parent, and
 * are kept ordered by a comparator class named per collection.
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
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@MappedSuperclass
public abstract class AbstractManagedsystemsDto extends SyamBaseDto implements
		Serializable {

	// Fields

	private String managedsystemId;
	/**
	 * Scalar state uses wrapper types throughout, so a NULL column loads as null instead of a
	 * default such as 0; callers that unbox these values, for example int n = getNumprocessors(),
	 * throw NullPointerException when the column was NULL.
	 */
	private String operatingsystem;
	private String osversion;
	private String osservicepack;
	private String location;
	private String sysfunction;
	private Integer systemtype;
	private Integer overallhealth;
	private Integer systemhealth;
	private Integer hardwarehealth;
	private Integer networkhealth;
	private Integer storagehealth;
	private Integer softwarehealth;
	private Integer agentversion;
	private String name;
	private String ipaddress;
	/**
	 * Kept as Long rather than Integer: a value such as 4294967295 exceeds Integer.MAX_VALUE
	 * (2147483647) but fits easily in a Long.
	 */
	private Long numericipaddress;
	private String wolipaddress;
	private String wolipmask;
	private String wolmacaddress;
	/**
	 * Stored and returned as a raw Long; nothing in this class converts it or checks its range.
	 */
	private Long lastupdatets;
	private String assetnumber;
	private String assetvalue;
	/**
	 * Date-like values here and in biosreleasedate are plain strings up to 128 characters, so no
	 * parsing or validation happens, and any ordering on them is textual, not chronological.
	 */
	private String assetdate;
	private String owner;
	private String model;
	private String manufacturer;
	private Integer numprocessors;
	private String processormodel;
	private String boardmodel;
	private String boardmfr;
	private String sensorchips;
	private String biosrevision;
	private Integer physicalmemorysize;
	private Integer physicalmemoryuse;
	private Integer virtualmemorysize;
	private Integer virtualmemoryuse;
	private String displaymodel;
	private Integer displaymemory;
	private String monitorname;
	private String monitorserial;
	/**
	 * inupdate and active are Short flags whose allowed values are not checked anywhere in this
	 * class; any short or null is accepted and stored.
	 */
	private Short inupdate;
	private String domain;
	private String boardserial;
	private String biosmanufacturer;
	private String biosreleasedate;
	private String smbiosrevision;
	private String procmfr;
	private Integer cpuclockspeed;
	private Integer maxsupportedmemory;
	private Integer memoryslots;
	private Integer lastpowerevent;
	private Long lastpowereventts;
	private String enclosureassettag;
	private String enclosureserialnumber;
	private Short active;
	/**
	 * Each collection starts as an empty TreeSet, so a freshly constructed object returns empty
	 * sets rather than null. Such a TreeSet uses natural ordering, so any element added before
	 * Hibernate supplies its own sorted collection must implement Comparable, or the add throws
	 * ClassCastException.
	 */
	private SortedSet<PhysicaldisksDto> physicaldiskses = new TreeSet<>();
	private SortedSet<MemorymodulesDto> memorymoduleses = new TreeSet<>();
	private SortedSet<SlotsDto> slotses = new TreeSet<>();
	private SortedSet<ApplicationsDto> applicationses = new TreeSet<>();
	private SortedSet<RaidcontrollersDto> raidcontrollerses = new TreeSet<>();
	private SortedSet<NetworkadaptersDto> networkadapterses = new TreeSet<>();
	private SortedSet<AmtclientsDto> amtclientses = new TreeSet<>();
	private SortedSet<SerialportsDto> serialportses = new TreeSet<>();
	private SortedSet<LogicaldisksDto> logicaldiskses = new TreeSet<>();
	private SortedSet<PowereventrecordsDto> powereventrecordses = new TreeSet<>();
	private SortedSet<BmcsDto> bmcses = new TreeSet<>();
	private SortedSet<EventrecordsDto> eventrecordses = new TreeSet<>();
	/**
	 * The field is spelled hardwaresensors, but under property access the mapped name comes from
	 * getHardwareSensors, so the property is hardwareSensors; renaming only the field changes
	 * nothing in the mapping.
	 */
	private SortedSet<HardwareSensorsDto> hardwaresensors = new TreeSet<>();

	// Constructors

	/** default constructor */
	public AbstractManagedsystemsDto() {
	}

	/** full constructor */
	public AbstractManagedsystemsDto(String operatingsystem, String osversion,
			String osservicepack, String location, String sysfunction,
			Integer systemtype, Integer overallhealth, Integer systemhealth,
			Integer hardwarehealth, Integer networkhealth,
			Integer storagehealth, Integer softwarehealth,
			Integer agentversion, String name, String ipaddress,
			Long numericipaddress, String wolipaddress, String wolipmask,
			String wolmacaddress, Long lastupdatets, String assetnumber,
			String assetvalue, String assetdate, String owner, String model,
			String manufacturer, Integer numprocessors,
			String processormodel, String boardmodel, String boardmfr,
			String sensorchips, String biosrevision,
			Integer physicalmemorysize, Integer physicalmemoryuse,
			Integer virtualmemorysize, Integer virtualmemoryuse,
			String displaymodel, Integer displaymemory, String monitorname,
			String monitorserial, Short inupdate, String domain,
			String boardserial, String biosmanufacturer,
			String biosreleasedate, String smbiosrevision, String procmfr,
			Integer cpuclockspeed, Integer maxsupportedmemory,
			Integer memoryslots, Integer lastpowerevent, Long lastpowereventts,
			String enclosureassettag, String enclosureserialnumber,
			Short active, SortedSet<PhysicaldisksDto> physicaldiskses,
			SortedSet<MemorymodulesDto> memorymoduleses,
			SortedSet<SlotsDto> slotses, SortedSet<ApplicationsDto> applicationses,
			SortedSet<RaidcontrollersDto> raidcontrollerses,
			SortedSet<NetworkadaptersDto> networkadapterses,
			SortedSet<AmtclientsDto> amtclientses,
			SortedSet<SerialportsDto> serialportses,
			SortedSet<LogicaldisksDto> logicaldiskses,
			SortedSet<PowereventrecordsDto> powereventrecordses,
			SortedSet<BmcsDto> bmcses,
			SortedSet<EventrecordsDto> eventrecordses,
			SortedSet<HardwareSensorsDto> hardwaresensors) {
		// The full constructor copies every argument except the identifier. Because the identifier
		// uses the assigned strategy, setManagedsystemId must still be called before the object is
		// persisted.
		this.operatingsystem = operatingsystem;
		this.osversion = osversion;
		this.osservicepack = osservicepack;
		this.location = location;
		this.sysfunction = sysfunction;
		this.systemtype = systemtype;
		this.overallhealth = overallhealth;
		this.systemhealth = systemhealth;
		this.hardwarehealth = hardwarehealth;
		this.networkhealth = networkhealth;
		this.storagehealth = storagehealth;
		this.softwarehealth = softwarehealth;
		this.agentversion = agentversion;
		this.name = name;
		this.ipaddress = ipaddress;
		this.numericipaddress = numericipaddress;
		this.wolipaddress = wolipaddress;
		this.wolipmask = wolipmask;
		this.wolmacaddress = wolmacaddress;
		this.lastupdatets = lastupdatets;
		this.assetnumber = assetnumber;
		this.assetvalue = assetvalue;
		this.assetdate = assetdate;
		this.owner = owner;
		this.model = model;
		this.manufacturer = manufacturer;
		this.numprocessors = numprocessors;
		this.processormodel = processormodel;
		this.boardmodel = boardmodel;
		this.boardmfr = boardmfr;
		this.sensorchips = sensorchips;
		this.biosrevision = biosrevision;
		this.physicalmemorysize = physicalmemorysize;
		this.physicalmemoryuse = physicalmemoryuse;
		this.virtualmemorysize = virtualmemorysize;
		this.virtualmemoryuse = virtualmemoryuse;
		this.displaymodel = displaymodel;
		this.displaymemory = displaymemory;
		this.monitorname = monitorname;
		this.monitorserial = monitorserial;
		this.inupdate = inupdate;
		this.domain = domain;
		this.boardserial = boardserial;
		this.biosmanufacturer = biosmanufacturer;
		this.biosreleasedate = biosreleasedate;
		this.smbiosrevision = smbiosrevision;
		this.procmfr = procmfr;
		this.cpuclockspeed = cpuclockspeed;
		this.maxsupportedmemory = maxsupportedmemory;
		this.memoryslots = memoryslots;
		this.lastpowerevent = lastpowerevent;
		this.lastpowereventts = lastpowereventts;
		this.enclosureassettag = enclosureassettag;
		this.enclosureserialnumber = enclosureserialnumber;
		this.active = active;
		// The sets are stored by reference, not copied, so later changes by the caller show
		// through this object. A null argument replaces the empty default, and the matching getter
		// then returns null.
		this.physicaldiskses = physicaldiskses;
		this.memorymoduleses = memorymoduleses;
		this.slotses = slotses;
		this.applicationses = applicationses;
		this.raidcontrollerses = raidcontrollerses;
		this.networkadapterses = networkadapterses;
		this.amtclientses = amtclientses;
		this.serialportses = serialportses;
		this.logicaldiskses = logicaldiskses;
		this.powereventrecordses = powereventrecordses;
		this.bmcses = bmcses;
		this.eventrecordses = eventrecordses;
		// Every assignment here overwrites a field initializer, so the constructor's arguments
		// alone decide the starting state of all thirteen collections.
		this.hardwaresensors = hardwaresensors;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "assigned")
	@Id
	@GeneratedValue(generator = "generator")
	@Column(name = "MANAGEDSYSTEM_ID", unique = true, nullable = false, length = 32)
	public String getManagedsystemId() {
		// With the "assigned" generator Hibernate never invents a key: the value set by the caller
		// is written as-is. It must be non-null to satisfy nullable = false, and the column is
		// sized for at most 32 characters.
		return this.managedsystemId;
	}

	/**
	 * Set the key before the first persist. Hibernate rejects a change to the identifier of an
	 * instance it already manages, so do not call this on a loaded object.
	 */
	public void setManagedsystemId(String managedsystemId) {
		this.managedsystemId = managedsystemId;
	}

	/**
	 * The length attribute only shapes the generated schema; this setter and the others accept
	 * strings of any length, and an over-long value is left for the database to reject.
	 */
	@Column(name = "OPERATINGSYSTEM", length = 128)
	public String getOperatingsystem() {
		return this.operatingsystem;
	}

	public void setOperatingsystem(String operatingsystem) {
		this.operatingsystem = operatingsystem;
	}

	@Column(name = "OSVERSION", length = 128)
	public String getOsversion() {
		return this.osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	@Column(name = "OSSERVICEPACK", length = 128)
	public String getOsservicepack() {
		return this.osservicepack;
	}

	public void setOsservicepack(String osservicepack) {
		this.osservicepack = osservicepack;
	}

	@Column(name = "LOCATION", length = 128)
	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Column(name = "SYSFUNCTION", length = 128)
	public String getSysfunction() {
		return this.sysfunction;
	}

	public void setSysfunction(String sysfunction) {
		this.sysfunction = sysfunction;
	}

	/**
	 * Numeric columns carry no length or range constraint, so the meaning and range of systemtype
	 * and the health values below come only from whatever code sets them.
	 */
	@Column(name = "SYSTEMTYPE")
	public Integer getSystemtype() {
		return this.systemtype;
	}

	public void setSystemtype(Integer systemtype) {
		this.systemtype = systemtype;
	}

	@Column(name = "OVERALLHEALTH")
	public Integer getOverallhealth() {
		return this.overallhealth;
	}

	public void setOverallhealth(Integer overallhealth) {
		this.overallhealth = overallhealth;
	}

	@Column(name = "SYSTEMHEALTH")
	public Integer getSystemhealth() {
		return this.systemhealth;
	}

	public void setSystemhealth(Integer systemhealth) {
		this.systemhealth = systemhealth;
	}

	@Column(name = "HARDWAREHEALTH")
	public Integer getHardwarehealth() {
		return this.hardwarehealth;
	}

	public void setHardwarehealth(Integer hardwarehealth) {
		this.hardwarehealth = hardwarehealth;
	}

	@Column(name = "NETWORKHEALTH")
	public Integer getNetworkhealth() {
		return this.networkhealth;
	}

	public void setNetworkhealth(Integer networkhealth) {
		this.networkhealth = networkhealth;
	}

	@Column(name = "STORAGEHEALTH")
	public Integer getStoragehealth() {
		return this.storagehealth;
	}

	public void setStoragehealth(Integer storagehealth) {
		this.storagehealth = storagehealth;
	}

	@Column(name = "SOFTWAREHEALTH")
	public Integer getSoftwarehealth() {
		return this.softwarehealth;
	}

	public void setSoftwarehealth(Integer softwarehealth) {
		this.softwarehealth = softwarehealth;
	}

	@Column(name = "AGENTVERSION")
	public Integer getAgentversion() {
		return this.agentversion;
	}

	public void setAgentversion(Integer agentversion) {
		this.agentversion = agentversion;
	}

	@Column(name = "NAME", length = 128)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "IPADDRESS", length = 15)
	public String getIpaddress() {
		return this.ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	/**
	 * This column is independent of ipaddress; nothing here derives one from the other, so callers
	 * must keep the two consistent themselves.
	 */
	@Column(name = "NUMERICIPADDRESS")
	public Long getNumericipaddress() {
		return this.numericipaddress;
	}

	public void setNumericipaddress(Long numericipaddress) {
		this.numericipaddress = numericipaddress;
	}

	@Column(name = "WOLIPADDRESS", length = 15)
	public String getWolipaddress() {
		return this.wolipaddress;
	}

	public void setWolipaddress(String wolipaddress) {
		this.wolipaddress = wolipaddress;
	}

	@Column(name = "WOLIPMASK", length = 15)
	public String getWolipmask() {
		return this.wolipmask;
	}

	public void setWolipmask(String wolipmask) {
		this.wolipmask = wolipmask;
	}

	/**
	 * A length of 17 fits six two-digit hex groups with five separators, as in "00:11:22:33:44:55"
	 * (12 + 5 characters).
	 */
	@Column(name = "WOLMACADDRESS", length = 17)
	public String getWolmacaddress() {
		return this.wolmacaddress;
	}

	public void setWolmacaddress(String wolmacaddress) {
		this.wolmacaddress = wolmacaddress;
	}

	/**
	 * Saved exactly as given. This class does no time-zone handling, and the unit is whatever the
	 * writer used.
	 */
	@Column(name = "LASTUPDATETS")
	public Long getLastupdatets() {
		return this.lastupdatets;
	}

	public void setLastupdatets(Long lastupdatets) {
		this.lastupdatets = lastupdatets;
	}

	@Column(name = "ASSETNUMBER", length = 128)
	public String getAssetnumber() {
		return this.assetnumber;
	}

	public void setAssetnumber(String assetnumber) {
		this.assetnumber = assetnumber;
	}

	@Column(name = "ASSETVALUE", length = 128)
	public String getAssetvalue() {
		return this.assetvalue;
	}

	public void setAssetvalue(String assetvalue) {
		this.assetvalue = assetvalue;
	}

	@Column(name = "ASSETDATE", length = 128)
	public String getAssetdate() {
		return this.assetdate;
	}

	public void setAssetdate(String assetdate) {
		this.assetdate = assetdate;
	}

	@Column(name = "OWNER", length = 128)
	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "MODEL", length = 128)
	public String getModel() {
		return this.model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Column(name = "MANUFACTURER", length = 128)
	public String getManufacturer() {
		return this.manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	@Column(name = "NUMPROCESSORS")
	public Integer getNumprocessors() {
		return this.numprocessors;
	}

	public void setNumprocessors(Integer numprocessors) {
		this.numprocessors = numprocessors;
	}

	@Column(name = "PROCESSORMODEL", length = 128)
	public String getProcessormodel() {
		return this.processormodel;
	}

	public void setProcessormodel(String processormodel) {
		this.processormodel = processormodel;
	}

	@Column(name = "BOARDMODEL", length = 128)
	public String getBoardmodel() {
		return this.boardmodel;
	}

	public void setBoardmodel(String boardmodel) {
		this.boardmodel = boardmodel;
	}

	@Column(name = "BOARDMFR", length = 128)
	public String getBoardmfr() {
		return this.boardmfr;
	}

	public void setBoardmfr(String boardmfr) {
		this.boardmfr = boardmfr;
	}

	@Column(name = "SENSORCHIPS", length = 128)
	public String getSensorchips() {
		return this.sensorchips;
	}

	public void setSensorchips(String sensorchips) {
		this.sensorchips = sensorchips;
	}

	@Column(name = "BIOSREVISION", length = 128)
	public String getBiosrevision() {
		return this.biosrevision;
	}

	public void setBiosrevision(String biosrevision) {
		this.biosrevision = biosrevision;
	}

	/**
	 * The memory sizes and uses are Integer, so any value above 2147483647 in the column's unit
	 * cannot be represented here.
	 */
	@Column(name = "PHYSICALMEMORYSIZE")
	public Integer getPhysicalmemorysize() {
		return this.physicalmemorysize;
	}

	public void setPhysicalmemorysize(Integer physicalmemorysize) {
		this.physicalmemorysize = physicalmemorysize;
	}

	@Column(name = "PHYSICALMEMORYUSE")
	public Integer getPhysicalmemoryuse() {
		return this.physicalmemoryuse;
	}

	public void setPhysicalmemoryuse(Integer physicalmemoryuse) {
		this.physicalmemoryuse = physicalmemoryuse;
	}

	@Column(name = "VIRTUALMEMORYSIZE")
	public Integer getVirtualmemorysize() {
		return this.virtualmemorysize;
	}

	public void setVirtualmemorysize(Integer virtualmemorysize) {
		this.virtualmemorysize = virtualmemorysize;
	}

	@Column(name = "VIRTUALMEMORYUSE")
	public Integer getVirtualmemoryuse() {
		return this.virtualmemoryuse;
	}

	public void setVirtualmemoryuse(Integer virtualmemoryuse) {
		this.virtualmemoryuse = virtualmemoryuse;
	}

	@Column(name = "DISPLAYMODEL", length = 128)
	public String getDisplaymodel() {
		return this.displaymodel;
	}

	public void setDisplaymodel(String displaymodel) {
		this.displaymodel = displaymodel;
	}

	@Column(name = "DISPLAYMEMORY")
	public Integer getDisplaymemory() {
		return this.displaymemory;
	}

	public void setDisplaymemory(Integer displaymemory) {
		this.displaymemory = displaymemory;
	}

	@Column(name = "MONITORNAME", length = 128)
	public String getMonitorname() {
		return this.monitorname;
	}

	public void setMonitorname(String monitorname) {
		this.monitorname = monitorname;
	}

	@Column(name = "MONITORSERIAL", length = 128)
	public String getMonitorserial() {
		return this.monitorserial;
	}

	public void setMonitorserial(String monitorserial) {
		this.monitorserial = monitorserial;
	}

	/**
	 * Mapped as a nullable Short; reading it as a boolean requires explicit handling of null.
	 */
	@Column(name = "INUPDATE")
	public Short getInupdate() {
		return this.inupdate;
	}

	public void setInupdate(Short inupdate) {
		this.inupdate = inupdate;
	}

	@Column(name = "DOMAIN", length = 128)
	public String getDomain() {
		return this.domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Column(name = "BOARDSERIAL", length = 128)
	public String getBoardserial() {
		return this.boardserial;
	}

	public void setBoardserial(String boardserial) {
		this.boardserial = boardserial;
	}

	@Column(name = "BIOSMANUFACTURER", length = 128)
	public String getBiosmanufacturer() {
		return this.biosmanufacturer;
	}

	public void setBiosmanufacturer(String biosmanufacturer) {
		this.biosmanufacturer = biosmanufacturer;
	}

	@Column(name = "BIOSRELEASEDATE", length = 128)
	public String getBiosreleasedate() {
		return this.biosreleasedate;
	}

	public void setBiosreleasedate(String biosreleasedate) {
		this.biosreleasedate = biosreleasedate;
	}

	@Column(name = "SMBIOSREVISION", length = 128)
	public String getSmbiosrevision() {
		return this.smbiosrevision;
	}

	public void setSmbiosrevision(String smbiosrevision) {
		this.smbiosrevision = smbiosrevision;
	}

	@Column(name = "PROCMFR", length = 128)
	public String getProcmfr() {
		return this.procmfr;
	}

	public void setProcmfr(String procmfr) {
		this.procmfr = procmfr;
	}

	@Column(name = "CPUCLOCKSPEED")
	public Integer getCpuclockspeed() {
		return this.cpuclockspeed;
	}

	public void setCpuclockspeed(Integer cpuclockspeed) {
		this.cpuclockspeed = cpuclockspeed;
	}

	@Column(name = "MAXSUPPORTEDMEMORY")
	public Integer getMaxsupportedmemory() {
		return this.maxsupportedmemory;
	}

	public void setMaxsupportedmemory(Integer maxsupportedmemory) {
		this.maxsupportedmemory = maxsupportedmemory;
	}

	@Column(name = "MEMORYSLOTS")
	public Integer getMemoryslots() {
		return this.memoryslots;
	}

	public void setMemoryslots(Integer memoryslots) {
		this.memoryslots = memoryslots;
	}

	@Column(name = "LASTPOWEREVENT")
	public Integer getLastpowerevent() {
		return this.lastpowerevent;
	}

	public void setLastpowerevent(Integer lastpowerevent) {
		this.lastpowerevent = lastpowerevent;
	}

	@Column(name = "LASTPOWEREVENTTS")
	public Long getLastpowereventts() {
		return this.lastpowereventts;
	}

	public void setLastpowereventts(Long lastpowereventts) {
		this.lastpowereventts = lastpowereventts;
	}

	@Column(name = "ENCLOSUREASSETTAG", length = 128)
	public String getEnclosureassettag() {
		return this.enclosureassettag;
	}

	public void setEnclosureassettag(String enclosureassettag) {
		this.enclosureassettag = enclosureassettag;
	}

	@Column(name = "ENCLOSURESERIALNUMBER", length = 128)
	public String getEnclosureserialnumber() {
		return this.enclosureserialnumber;
	}

	public void setEnclosureserialnumber(String enclosureserialnumber) {
		this.enclosureserialnumber = enclosureserialnumber;
	}

	/**
	 * Like inupdate, this is a Short that may be null, not a boolean, so any test on it must
	 * handle null explicitly.
	 */
	@Column(name = "ACTIVE")
	public Short getActive() {
		return this.active;
	}

	public void setActive(Short active) {
		this.active = active;
	}

	/**
	 * This is the inverse side: mappedBy means each PhysicaldisksDto's managedsystems property
	 * owns the foreign key. Adding a disk here without also setting its managedsystems leaves that
	 * key unset. CascadeType.ALL carries persist, merge, remove, refresh and detach to every disk.
	 * EAGER with FetchMode.SELECT loads each collection by its own extra query whenever a parent
	 * is loaded, up to 13 extra queries per managed system. The comparator is PhysicaldisksDto
	 * itself, so that class must act as a Comparator, and two disks comparing as 0 collapse into
	 * one set entry.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = PhysicaldisksDto.class)
	public SortedSet<PhysicaldisksDto> getPhysicaldiskses() {
		return this.physicaldiskses;
	}

	/**
	 * Under property access Hibernate calls this setter while loading, passing its own sorted
	 * collection. The same applies to every collection setter below.
	 */
	public void setPhysicaldiskses(SortedSet<PhysicaldisksDto> physicaldiskses) {
		this.physicaldiskses = physicaldiskses;
	}

	/**
	 * Same inverse, cascading, eagerly selected mapping, ordered by MemorymodulesDto as the
	 * comparator. Modules comparing as equal are kept only once.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = MemorymodulesDto.class)
	public SortedSet<MemorymodulesDto> getMemorymoduleses() {
		return this.memorymoduleses;
	}

	public void setMemorymoduleses(SortedSet<MemorymodulesDto> memorymoduleses) {
		this.memorymoduleses = memorymoduleses;
	}

	/**
	 * Slots follow the same rules. Because removal cascades, deleting the parent also deletes
	 * every slot in this set.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = SlotsDto.class)
	public SortedSet<SlotsDto> getSlotses() {
		return this.slotses;
	}

	public void setSlotses(SortedSet<SlotsDto> slotses) {
		this.slotses = slotses;
	}

	/**
	 * Applications are fetched by a separate eager query and ordered by ApplicationsDto acting as
	 * a Comparator.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = ApplicationsDto.class)
	public SortedSet<ApplicationsDto> getApplicationses() {
		return this.applicationses;
	}

	public void setApplicationses(SortedSet<ApplicationsDto> applicationses) {
		this.applicationses = applicationses;
	}

	/**
	 * RAID controller rows are owned by their managedsystems property and cascade with the parent
	 * like the other collections.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = RaidcontrollersDto.class)
	public SortedSet<RaidcontrollersDto> getRaidcontrollerses() {
		return this.raidcontrollerses;
	}

	public void setRaidcontrollerses(
			SortedSet<RaidcontrollersDto> raidcontrollerses) {
		this.raidcontrollerses = raidcontrollerses;
	}

	/**
	 * Each NetworkadaptersDto must reference this object through managedsystems, or its foreign
	 * key is not written.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = NetworkadaptersDto.class)
	public SortedSet<NetworkadaptersDto> getNetworkadapterses() {
		return this.networkadapterses;
	}

	public void setNetworkadapterses(
			SortedSet<NetworkadaptersDto> networkadapterses) {
		this.networkadapterses = networkadapterses;
	}

	/**
	 * This collection keeps the same cascade and eager-select settings and is ordered by
	 * AmtclientsDto as the comparator.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = AmtclientsDto.class)
	public SortedSet<AmtclientsDto> getAmtclientses() {
		return this.amtclientses;
	}

	public void setAmtclientses(SortedSet<AmtclientsDto> amtclientses) {
		this.amtclientses = amtclientses;
	}

	/**
	 * Serial ports are ordered by SerialportsDto acting as a Comparator; elements it judges equal
	 * are merged.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = SerialportsDto.class)
	public SortedSet<SerialportsDto> getSerialportses() {
		return this.serialportses;
	}

	public void setSerialportses(SortedSet<SerialportsDto> serialportses) {
		this.serialportses = serialportses;
	}

	/**
	 * Logical disks are loaded by their own query in addition to the physical disks query, so they
	 * are not joined into one result.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = LogicaldisksDto.class)
	public SortedSet<LogicaldisksDto> getLogicaldiskses() {
		return this.logicaldiskses;
	}

	public void setLogicaldiskses(SortedSet<LogicaldisksDto> logicaldiskses) {
		this.logicaldiskses = logicaldiskses;
	}

	/**
	 * Power event records cascade too, so removing the parent removes its whole power event
	 * history.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = PowereventrecordsDto.class)
	public SortedSet<PowereventrecordsDto> getPowereventrecordses() {
		return this.powereventrecordses;
	}

	public void setPowereventrecordses(
			SortedSet<PowereventrecordsDto> powereventrecordses) {
		this.powereventrecordses = powereventrecordses;
	}

	/**
	 * This is the same eager, cascading, inverse mapping, with BmcsDto supplying the sort order.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = BmcsDto.class)
	public SortedSet<BmcsDto> getBmcses() {
		return this.bmcses;
	}

	public void setBmcses(SortedSet<BmcsDto> bmcses) {
		this.bmcses = bmcses;
	}

	/**
	 * Event records are loaded in full with every parent, since no paging or lazy loading is
	 * configured.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = EventrecordsDto.class)
	public SortedSet<EventrecordsDto> getEventrecordses() {
		return this.eventrecordses;
	}

	public void setEventrecordses(SortedSet<EventrecordsDto> eventrecordses) {
		this.eventrecordses = eventrecordses;
	}
	
	/**
	 * The JPA property name comes from this getter (hardwareSensors), and the child side must
	 * still use managedsystems as its owning property name.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "managedsystems")
	@Fetch(FetchMode.SELECT)
	@Sort(type = SortType.COMPARATOR, comparator = HardwareSensorsDto.class)
	public SortedSet<HardwareSensorsDto> getHardwareSensors() {
		return this.hardwaresensors;
	}

	/**
	 * The setter name must match the getter for property access to find the pair. Renaming one
	 * without the other breaks the mapping of this collection.
	 */
	public void setHardwareSensors(SortedSet<HardwareSensorsDto> hardwaresensors) {
		this.hardwaresensors = hardwaresensors;
	}
}
