/*
 * Holds one managed system's data as an XStream-serializable business object and converts it to
 * and from the ManagedsystemsDto form. The DTO constructor copies the DTO's scalar values into
 * fields and wraps each child DTO collection in a list of matching BO wrappers.
 * getManagedSystemDto takes the reverse path: it builds a fresh DTO and turns each BO list back
 * into a TreeSet of child DTOs. Between the two conversions, callers read or replace values
 * through the accessors. The list getters hand out the live lists, so changes made through them
 * appear in the next DTO built. The XStream annotations decide which fields reach the XML form and
 * under what names.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.ApplicationsDto;
import com.seltelin.webservice.DTO.HardwareSensorsDto;
import com.seltelin.webservice.DTO.LogicaldisksDto;
import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.DTO.MemorymodulesDto;
import com.seltelin.webservice.DTO.NetworkadaptersDto;
import com.seltelin.webservice.DTO.PhysicaldisksDto;
import com.seltelin.webservice.DTO.RaidcontrollersDto;
import com.seltelin.webservice.DTO.SerialportsDto;
import com.seltelin.webservice.DTO.SlotsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * XStream writes an instance as a ManagedSystem element. Fields without an alias keep their Java
 * field names as child element names, so renaming a field changes the XML that readers of it
 * receive.
 */
@XStreamAlias("ManagedSystem")
public class ManagedSystemBO extends SyamBaseBO
{
   
	// Generated Seria Version ID:
    @XStreamOmitField
	private static final long serialVersionUID = 5592017293338369820L;
	
	/**
	 * Holds the DTO passed to the constructor, and is null after the empty constructor. XStream
	 * leaves it out of the XML. getManagedSystemDto does not read it and builds a new DTO instead.
	 */
	@XStreamOmitField
	private ManagedsystemsDto managedSystem;

    /**
     * Written as an id attribute on the ManagedSystem element rather than as a child element. It
     * starts as "-1" so an object built empty or from a null DTO still carries a value. The DTO
     * constructor replaces it with whatever the DTO holds, null included.
     */
    @XStreamAlias("id")
    @XStreamAsAttribute
    private String managedSystemId = "-1";

    private String name;
    /**
     * Starts at 3, the same value as the five health fields in group 8. The DTO constructor
     * overwrites it with the DTO's value, so the default survives only when no DTO was given.
     */
    private Integer overallHealth = 3;
    private String ipAddress;
    /**
     * Neither the DTO constructor nor getManagedSystemDto reads or writes this field. It gets a
     * value only through setNumericIpAddress.
     */
    private Long numericIpAddress;
    private String domain = null;
    private String operatingSystem;
    private String osVersion = null;
    private String osServicePack = null;
    /**
     * Location and function start as empty strings, while most other text fields start null. The
     * DTO constructor replaces both with the DTO's values.
     */
    private String location = "";
    /**
     * Paired with the DTO's sysfunction value and exposed through getSysFunction and
     * setSysFunction. XStream still names the element function, after the field.
     */
    private String function = "";
    private String assetNumber = null;
    private String assetValue = null;
    private String assetDate = null;
    private String owner = null;
    
    // Machine Info (Group 1)
    private String machineModel = null;
    private String machineManufacturer = null;

    // Processor Info (Group 2)
    private Integer numProcessors = 0;
    private String processorModel = null;
    private String procMfr = null;
    /**
     * Numeric hardware fields like this one start at 0, while the text fields beside them start
     * null. An unpopulated object therefore reports zero processors and zero clock speed rather
     * than missing values.
     */
    private Integer cpuClockSpeed = 0;
    
    // Motherboard/BIOS Info (Group 3)
    private String boardModel = null;
    private String boardManufacturer = null;
    private String boardSerial = null;
    private String biosManufacturer = null;
    private String biosReleaseDate = null;
    private String smBiosRevision = null;
    private Integer maxSupportedMemory = 0;
    private Integer memorySlots = 0;
    
    // on-board devices (Group 4)
    private String sensorDevices = null;
    
    // Display Info (Group 5)
    private String displayModel = null;
    private Integer displayMemory = 0;
    private String monitorName = null;
    private String monitorSerial = null;
   
    // Memory (Group 6)
    private Integer physicalMemorySize = 0;
    /**
     * The four memory figures are copied to and from the DTO unchanged. Nothing in this class
     * checks that a use figure stays within its size.
     */
    private Integer physicalMemoryUse = 0;
    private Integer virtualMemorySize = 0;
    private Integer virtualMemoryUse = 0;
   	    
    // System Information (Group 7)
    private Short active = Short.valueOf((short)0);
    private Integer systemType = 0;
    private Integer agentVersion = 0;
    private String biosRevision = null;
    private String enclosureAssetTag = null;
    private String enclosureSerialNumber;
    
    // System Health Information (Group 8)
    private Integer systemHealth = 3;
    /**
     * Each of the five health values starts at 3 and is copied one-to-one to and from the DTO.
     * Nothing in this class derives overallHealth from them, so callers that change these must set
     * overallHealth themselves.
     */
    private Integer hardwareHealth = 3;
    private Integer networkHealth = 3;
    private Integer storageHealth = 3;
    private Integer softwareHealth = 3;
    
    // Detail objects lists
    @XStreamAlias("MemoryModulesList")
	private List<MemoryModuleBO> memoryModuleList = new ArrayList<MemoryModuleBO>();
    
    /**
     * Every detail list starts as an empty ArrayList, so the constructor's loops can append and
     * getManagedSystemDto can iterate without a null check. If a list setter is given null,
     * getManagedSystemDto throws NullPointerException when it reaches that list.
     */
    @XStreamAlias("SerialPortList")
	private List<SerialPortBO> serialPortList = new ArrayList<SerialPortBO>();
    
    @XStreamAlias("LogicalDiskList")
	private List<LogicalDiskBO> logicalDiskList = new ArrayList<LogicalDiskBO>();
    
    @XStreamAlias("PhysicalDiskList")
	private List<PhysicalDiskBO> physicalDiskList = new ArrayList<PhysicalDiskBO>();
    
    @XStreamAlias("NetworkAdapterList")
	private List<NetworkAdapterBO> networkAdapterList = new ArrayList<NetworkAdapterBO>();
    
    @XStreamAlias("RaidControllerList")
	private List<RaidControllerBO> raidControllerList = new ArrayList<RaidControllerBO>();
    
    @XStreamAlias("SlotList")
	private List<SlotBO> slotList = new ArrayList<SlotBO>();
    
    @XStreamAlias("HardwareSensorList")
	private List<HardwareSensorBO> hardwareSensorList = new ArrayList<HardwareSensorBO>();
    
    /**
     * Serialized under the InstalledApplicationList element and paired with the DTO's
     * applicationses collection in both conversions.
     */
    @XStreamAlias("InstalledApplicationList")
	private List<InstalledApplicationBO> installedApplicationList = new ArrayList<InstalledApplicationBO>();

	// ==========================================
    // Empty constructor
    // ==========================================

    public ManagedSystemBO()
    {
    }
    // ==========================================
    // Constructors
    // ==========================================

    public ManagedSystemBO(ManagedsystemsDto managedSystem)
    {
    	// Keeps a reference to the source DTO, then copies from it only when it is non-null. A
    	// null DTO leaves every field at its declared default, the same as the empty constructor.
    	this.managedSystem = managedSystem;
    	if (this.managedSystem != null)
    	{
    		// populate the bo from the dto object
        	this.managedSystemId = this.managedSystem.getManagedsystemId();
    		// Each scalar is copied as is, so a null value in the DTO replaces the field's
    		// declared default with null. For example, if the DTO's overall health is null,
    		// getOverallHealth() returns null, not 3.
    		this.name = this.managedSystem.getName();
    		this.overallHealth = this.managedSystem.getOverallhealth();
    		this.ipAddress = this.managedSystem.getIpaddress();
    		this.domain = this.managedSystem.getDomain();
    		this.operatingSystem = this.managedSystem.getOperatingsystem();
    		this.osVersion = this.managedSystem.getOsversion();
    		this.osServicePack = this.managedSystem.getOsservicepack();
    		this.location = this.managedSystem.getLocation();
    		// The DTO's sysfunction value lands in the field named function.
    		this.function = this.managedSystem.getSysfunction();
    		this.assetNumber = this.managedSystem.getAssetnumber();
    		this.assetValue = this.managedSystem.getAssetvalue();
    		this.assetDate = this.managedSystem.getAssetdate();
    		this.owner = this.managedSystem.getOwner();
    		
    		// Machine Info (Group 1)
    	    this.machineModel = this.managedSystem.getModel();
    	    this.machineManufacturer = this.managedSystem.getManufacturer();

    	    // Processor Info (Group 2)
    	    this.numProcessors = this.managedSystem.getNumprocessors();
    	    this.processorModel = this.managedSystem.getProcessormodel();
    	    this.procMfr = this.managedSystem.getProcmfr();
    	    this.cpuClockSpeed = this.managedSystem.getCpuclockspeed();
    	    
    	    // Motherboard/BIOS Info (Group 3)
    	    this.boardModel = this.managedSystem.getBoardmodel();
    	    this.boardManufacturer = this.managedSystem.getBoardmfr();
    	    this.boardSerial = this.managedSystem.getBoardserial();
    	    this.biosManufacturer = this.managedSystem.getBiosmanufacturer();
    	    this.biosReleaseDate = this.managedSystem.getBiosreleasedate();
    	    this.smBiosRevision = this.managedSystem.getSmbiosrevision();
    	    this.maxSupportedMemory = this.managedSystem.getMaxsupportedmemory();
    	    this.memorySlots = this.managedSystem.getMemoryslots();
    	    
    	    // on-board devices (Group 4)
    	    this.sensorDevices = this.managedSystem.getSensorchips();
    	    
    	    // Display Info (Group 5)
    	    this.displayModel = this.managedSystem.getDisplaymodel();
    	    this.displayMemory = this.managedSystem.getDisplaymemory();
    	    this.monitorName = this.managedSystem.getMonitorname();
    	    this.monitorSerial = this.managedSystem.getMonitorserial();
    	   
    	    // Memory (Group 6)
    	    this.physicalMemorySize = this.managedSystem.getPhysicalmemorysize();
    	    this.physicalMemoryUse = this.managedSystem.getPhysicalmemoryuse();
    	    this.virtualMemorySize = this.managedSystem.getVirtualmemorysize();
    	    this.virtualMemoryUse = this.managedSystem.getVirtualmemoryuse();
    	   	    
    	    // System Information (Group 7)
    	    this.active = this.managedSystem.getActive();
    	    this.systemType = this.managedSystem.getSystemtype();
    	    this.agentVersion = this.managedSystem.getAgentversion();
    	    this.biosRevision = this.managedSystem.getBiosrevision();
    	    this.enclosureAssetTag = this.managedSystem.getEnclosureassettag();
    	    this.enclosureSerialNumber = this.managedSystem.getEnclosureserialnumber();
    	    
    	    // System Health Information (Group 8)
    	    this.systemHealth = this.managedSystem.getSystemhealth();
    	    this.hardwareHealth = this.managedSystem.getHardwarehealth();
    	    this.networkHealth = this.managedSystem.getNetworkhealth();
    	    this.storageHealth = this.managedSystem.getStoragehealth();
    	    this.softwareHealth = this.managedSystem.getSoftwarehealth();
            
    	    // Add the memory module list:
    	    Iterator<MemorymodulesDto> mmdtoIterator = this.managedSystem.getMemorymoduleses().iterator();
    	    // Each child collection is walked in its own iteration order, and each child DTO gets
    	    // one BO appended to the list created at field declaration. Each collection getter on
    	    // the DTO must return non-null, since iterator() is called on its result directly.
    	    while (mmdtoIterator.hasNext())
    	    {
    	    	// The same one-to-one wrap repeats below for the other eight child kinds. A DTO
    	    	// with three memory modules and no serial ports yields a three-element
    	    	// memoryModuleList and an empty serialPortList.
    	    	MemoryModuleBO mmBO = new MemoryModuleBO( (MemorymodulesDto) mmdtoIterator.next() );
    	    	this.memoryModuleList.add(mmBO);
    	    }
    	    
    	    // Add the Serial ports list:
    	    Iterator<SerialportsDto> spDtoIterator = this.managedSystem.getSerialportses().iterator();
    	    while (spDtoIterator.hasNext())
    	    {
    	    	SerialPortBO spBO = new SerialPortBO( (SerialportsDto) spDtoIterator.next() );
    	    	this.serialPortList.add(spBO);
    	    }
    	    // Add the Logical disk list:
    	    Iterator<LogicaldisksDto> ldDtoIterator = this.managedSystem.getLogicaldiskses().iterator();
    	    while (ldDtoIterator.hasNext())
    	    {
    	    	LogicalDiskBO ldBO = new LogicalDiskBO( (LogicaldisksDto) ldDtoIterator.next() );
    	    	this.logicalDiskList.add(ldBO);
    	    }    
    	    // Add the Physical disk list:
    	    Iterator<PhysicaldisksDto> pdDtoIterator = this.managedSystem.getPhysicaldiskses().iterator();
    	    while (pdDtoIterator.hasNext())
    	    {
    	    	PhysicalDiskBO pdBO = new PhysicalDiskBO( (PhysicaldisksDto) pdDtoIterator.next() );
    	    	this.physicalDiskList.add(pdBO);
    	    }
    	    // Add the network adapter list:
    	    Iterator<NetworkadaptersDto> naDtoIterator = this.managedSystem.getNetworkadapterses().iterator();
    	    while (naDtoIterator.hasNext())
    	    {
    	    	NetworkAdapterBO naBO = new NetworkAdapterBO( (NetworkadaptersDto) naDtoIterator.next() );
    	    	this.networkAdapterList.add(naBO);
    	    }

    	    // Add the raid controller list:
    	    Iterator<RaidcontrollersDto> rcDtoIterator = this.managedSystem.getRaidcontrollerses().iterator();
    	    while (rcDtoIterator.hasNext())
    	    {
    	    	RaidControllerBO rcBO = new RaidControllerBO( (RaidcontrollersDto) rcDtoIterator.next() );
    	    	this.raidControllerList.add(rcBO);
    	    }
    	    // Add the Expansion slot list:
    	    Iterator<SlotsDto> slotDtoIterator = this.managedSystem.getSlotses().iterator();
    	    while (slotDtoIterator.hasNext())
    	    {
    	    	SlotBO slotBO = new SlotBO( (SlotsDto) slotDtoIterator.next() );
    	    	this.slotList.add(slotBO);
    	    }

    	    // Add the Hardware sensor status list:
    	    Iterator<HardwareSensorsDto> hwsDtoIterator = this.managedSystem.getHardwareSensors().iterator();
    	    while (hwsDtoIterator.hasNext())
    	    {
    	    	HardwareSensorBO hwsBO = new HardwareSensorBO( (HardwareSensorsDto) hwsDtoIterator.next() );
    	    	this.hardwareSensorList.add(hwsBO);
    	    }    	   
    	    // Add the Installed application list:
    	    Iterator<ApplicationsDto> appDtoIterator = this.managedSystem.getApplicationses().iterator();
    	    while (appDtoIterator.hasNext())
    	    {
    	    	InstalledApplicationBO appBO = new InstalledApplicationBO( (ApplicationsDto) appDtoIterator.next() );
    	    	this.installedApplicationList.add(appBO);
    	    } 
 		}
    }
    
	/**
	 * Builds a new ManagedsystemsDto from the current field values rather than updating the DTO
	 * given to the constructor. Each call returns a separate object, and the stored DTO is not
	 * modified here.
	 */
	public ManagedsystemsDto getManagedSystemDto() {
		
		ManagedsystemsDto managedSystem = new ManagedsystemsDto();
		
		// Every scalar set here pairs with one read in the constructor, so a
		// constructor-then-getManagedSystemDto round trip returns the same scalar values.
		// numericIpAddress has no pairing and is not set on the DTO.
		managedSystem.setManagedsystemId(this.managedSystemId);
		managedSystem.setName(this.name);
		managedSystem.setOverallhealth(this.overallHealth);
		managedSystem.setIpaddress(this.ipAddress);
		managedSystem.setDomain(this.domain);
		managedSystem.setOperatingsystem(this.operatingSystem);
		managedSystem.setOsversion(this.osVersion);
		managedSystem.setOsservicepack(this.osServicePack);
		managedSystem.setLocation(this.location);
		// The function field goes back into the DTO's sysfunction slot, mirroring the constructor.
		managedSystem.setSysfunction(this.function);
		managedSystem.setAssetnumber(this.assetNumber);
		managedSystem.setAssetvalue(this.assetValue);
		managedSystem.setAssetdate(this.assetDate);
		managedSystem.setOwner(this.owner);
		
		// Machine Info (Group 1)
		managedSystem.setModel(this.machineModel);
		managedSystem.setManufacturer(this.machineManufacturer);

	    // Processor Info (Group 2)
		managedSystem.setNumprocessors(this.numProcessors);
		managedSystem.setProcessormodel(this.processorModel);
		managedSystem.setProcmfr(this.procMfr);
		managedSystem.setCpuclockspeed(this.cpuClockSpeed);
	    
	    // Motherboard/BIOS Info (Group 3)
		managedSystem.setBoardmodel(this.boardModel);
		managedSystem.setBoardmfr(this.boardManufacturer);
		managedSystem.setBoardserial(this.boardSerial);
		managedSystem.setBiosmanufacturer(this.biosManufacturer);
		managedSystem.setBiosreleasedate(this.biosReleaseDate);
		managedSystem.setSmbiosrevision(this.smBiosRevision);
		managedSystem.setMaxsupportedmemory(this.maxSupportedMemory);
		managedSystem.setMemoryslots(this.memorySlots);
	    
	    // on-board devices (Group 4)
		managedSystem.setSensorchips(this.sensorDevices);
	    
	    // Display Info (Group 5)
		managedSystem.setDisplaymodel(this.displayModel);
		managedSystem.setDisplaymemory(this.displayMemory);
		managedSystem.setMonitorname(this.monitorName);
		managedSystem.setMonitorserial(this.monitorSerial);
	   
	    // Memory (Group 6)
		managedSystem.setPhysicalmemorysize(this.physicalMemorySize);
		managedSystem.setPhysicalmemoryuse(this.physicalMemoryUse);
		managedSystem.setVirtualmemorysize(this.virtualMemorySize);
		managedSystem.setVirtualmemoryuse(this.virtualMemoryUse);
	   	    
	    // System Information (Group 7)
		managedSystem.setActive(this.active);
		managedSystem.setSystemtype(this.systemType);
		managedSystem.setAgentversion(this.agentVersion);
		managedSystem.setBiosrevision(this.biosRevision);
		managedSystem.setEnclosureassettag(this.enclosureAssetTag);
		managedSystem.setEnclosureserialnumber(this.enclosureSerialNumber);
	    
	    // System Health Information (Group 8)
		managedSystem.setSystemhealth(this.systemHealth);
		managedSystem.setHardwarehealth(hardwareHealth);
		managedSystem.setNetworkhealth(this.networkHealth);
		managedSystem.setStoragehealth(this.storageHealth);
		managedSystem.setSoftwarehealth(this.softwareHealth);
	    
		// Set memory module list
		SortedSet<MemorymodulesDto> memoryModuleSet = new TreeSet<MemorymodulesDto>(new MemorymodulesDto());
		Iterator<MemoryModuleBO> mmIterator = this.memoryModuleList.iterator();
		while (mmIterator.hasNext())
		{
			MemoryModuleBO mmBo = (MemoryModuleBO) mmIterator.next();
			memoryModuleSet.add( mmBo.getMemoryModuleDto() );
		}

		// The set is filled before it is handed over, so adding or removing BOs in
		// memoryModuleList afterwards does not change this DTO's set.
		managedSystem.setMemorymoduleses(memoryModuleSet);
	    
		// Set Serial port list
		SortedSet<SerialportsDto> serialPortSet = new TreeSet<SerialportsDto>(new SerialportsDto());
		Iterator<SerialPortBO> spIterator = this.serialPortList.iterator();
		while (spIterator.hasNext())
		{
			SerialPortBO spBo = (SerialPortBO) spIterator.next();
			serialPortSet.add( spBo.getSerialPortDto() );
		}

		managedSystem.setSerialportses(serialPortSet);

		
		// Set Logical disk list
		SortedSet<LogicaldisksDto> logicalDiskSet = new TreeSet<LogicaldisksDto>(new LogicaldisksDto());
		Iterator<LogicalDiskBO> ldIterator = this.logicalDiskList.iterator();
		while (ldIterator.hasNext())
		{
			LogicalDiskBO ldBo = (LogicalDiskBO) ldIterator.next();
			logicalDiskSet.add( ldBo.getLogicalDiskDto() );
		}

		managedSystem.setLogicaldiskses(logicalDiskSet);

		// Set Physical disk list
		SortedSet<PhysicaldisksDto> physicalDiskSet = new TreeSet<PhysicaldisksDto>(new PhysicaldisksDto());
		Iterator<PhysicalDiskBO> pdIterator = this.physicalDiskList.iterator();
		while (pdIterator.hasNext())
		{
			PhysicalDiskBO pdBo = (PhysicalDiskBO) pdIterator.next();
			physicalDiskSet.add( pdBo.getPhysicaldiskDto() );
		}

		managedSystem.setPhysicaldiskses(physicalDiskSet);

		// Set Network adapter list
		SortedSet<NetworkadaptersDto> networkAdapterSet = new TreeSet<NetworkadaptersDto>(new NetworkadaptersDto());
		Iterator<NetworkAdapterBO> naIterator = this.networkAdapterList.iterator();
		while (naIterator.hasNext())
		{
			NetworkAdapterBO naBo = (NetworkAdapterBO) naIterator.next();
			networkAdapterSet.add( naBo.getNetworkAdapterDto() );
		}

		managedSystem.setNetworkadapterses(networkAdapterSet);

		// Set Raid controller list
		SortedSet<RaidcontrollersDto> raidControllerSet = new TreeSet<RaidcontrollersDto>(new RaidcontrollersDto());
		Iterator<RaidControllerBO> rcIterator = this.raidControllerList.iterator();
		while (rcIterator.hasNext())
		{
			RaidControllerBO rcBo = (RaidControllerBO) rcIterator.next();
			raidControllerSet.add( rcBo.getRaidControllerDto() );
		}

		managedSystem.setRaidcontrollerses(raidControllerSet);

		// Set Expansion slot list
		SortedSet<SlotsDto> slotSet = new TreeSet<SlotsDto>(new SlotsDto());
		Iterator<SlotBO> slotIterator = this.slotList.iterator();
		while (slotIterator.hasNext())
		{
			SlotBO slotBo = (SlotBO) slotIterator.next();
			slotSet.add( slotBo.getSlotDto() );
		}

		managedSystem.setSlotses(slotSet);

		// Set Hardware sensor list
		SortedSet<HardwareSensorsDto> hardwareSensorSet = new TreeSet<HardwareSensorsDto>(new HardwareSensorsDto());
		Iterator<HardwareSensorBO> hwsIterator = this.hardwareSensorList.iterator();
		while (hwsIterator.hasNext())
		{
			HardwareSensorBO hwsBo = (HardwareSensorBO) hwsIterator.next();
			hardwareSensorSet.add( hwsBo.getHardwareSensorDto() );
		}

		managedSystem.setHardwareSensors(hardwareSensorSet);

		// Set Installed application list
		SortedSet<ApplicationsDto> applicationSet = new TreeSet<ApplicationsDto>(new ApplicationsDto());
		Iterator<InstalledApplicationBO> appIterator = this.installedApplicationList.iterator();
		while (appIterator.hasNext())
		{
			InstalledApplicationBO appBo = (InstalledApplicationBO) appIterator.next();
			applicationSet.add( appBo.getApplicationDto() );
		}

		managedSystem.setApplicationses(applicationSet);
		// Returned with all nine child sets set; a set is empty when its BO list was empty.
		return managedSystem;
	}

	// ==========================================
    // Properties
    // ==========================================
    public String getManagedSystemId()
	{
		return managedSystemId;
	}

	public void setManagedSystemId(String managedSystemId)
	{
		this.managedSystemId = managedSystemId;
	}

	public String getOperatingSystem()
	{
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem)
	{
		this.operatingSystem = operatingSystem;
	}

	
	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * Returns the field named function under the SysFunction name used by the DTO's matching
	 * accessor.
	 */
	public String getSysFunction() {
		return function;
	}

	public void setSysFunction(String function) {
		this.function = function;
	}
	
	public Integer getSystemType()
	{
		return systemType;
	}

	public void setSystemType(Integer systemType)
	{
		this.systemType = systemType;
	}

	/**
	 * Returns the stored value as is; it is not recomputed from the group-8 health fields.
	 */
	public Integer getOverallHealth()
	{
		return overallHealth;
	}

	public void setOverallHealth(Integer overallHealth)
	{
		this.overallHealth = overallHealth;
	}

	public Integer getSystemHealth() {
		return systemHealth;
	}

	public void setSystemHealth(Integer systemHealth) {
		this.systemHealth = systemHealth;
	}

	public Integer getHardwareHealth() {
		return hardwareHealth;
	}

	public void setHardwareHealth(Integer hardwareHealth) {
		this.hardwareHealth = hardwareHealth;
	}

	public Integer getNetworkHealth() {
		return networkHealth;
	}

	public void setNetworkHealth(Integer networkHealth) {
		this.networkHealth = networkHealth;
	}

	public Integer getStorageHealth() {
		return storageHealth;
	}

	public void setStorageHealth(Integer storageHealth) {
		this.storageHealth = storageHealth;
	}

	public Integer getSoftwareHealth() {
		return softwareHealth;
	}

	public void setSoftwareHealth(Integer softwareHealth) {
		this.softwareHealth = softwareHealth;
	}
	public Integer getAgentVersion() {
		return agentVersion;
	}

	public void setAgentVersion(Integer agentVersion) {
		this.agentVersion = agentVersion;
	}

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Null unless setNumericIpAddress was called, because the field has no default and neither
	 * conversion fills it.
	 */
	public Long getNumericIpAddress() {
		return numericIpAddress;
	}

	public void setNumericIpAddress(Long numericIpAddress) {
		this.numericIpAddress = numericIpAddress;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getOsServicePack() {
		return osServicePack;
	}

	public void setOsServicePack(String osServicePack) {
		this.osServicePack = osServicePack;
	}

	public String getAssetNumber() {
		return assetNumber;
	}

	public void setAssetNumber(String assetNumber) {
		this.assetNumber = assetNumber;
	}

	public String getAssetValue() {
		return assetValue;
	}

	public void setAssetValue(String assetValue) {
		this.assetValue = assetValue;
	}

	public String getAssetDate() {
		return assetDate;
	}

	public void setAssetDate(String assetDate) {
		this.assetDate = assetDate;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	/**
	 * Reads the machineModel field. The accessor pair uses the shorter Model name, matching the
	 * DTO's getModel and setModel, while the XML element is named machineModel.
	 */
	public String getModel() {
		return machineModel;
	}

	public void setModel(String model) {
		this.machineModel = model;
	}

	public String getMachineManufacturer() {
		return machineManufacturer;
	}

	public void setMachineManufacturer(String machineManufacturer) {
		this.machineManufacturer = machineManufacturer;
	}

	public Integer getNumProcessors() {
		return numProcessors;
	}

	public void setNumProcessors(Integer numProcessors) {
		this.numProcessors = numProcessors;
	}

	public String getProcessorModel() {
		return processorModel;
	}

	public void setProcessorModel(String processorModel) {
		this.processorModel = processorModel;
	}

	public String getBoardModel() {
		return boardModel;
	}

	public void setBoardModel(String boardModel) {
		this.boardModel = boardModel;
	}

	public String getBoardManufacturer() {
		return boardManufacturer;
	}

	public void setBoardManufacturer(String boardManufacturer) {
		this.boardManufacturer = boardManufacturer;
	}

	public String getSensorDevices() {
		return sensorDevices;
	}

	public void setSensorDevices(String sensorDevices) {
		this.sensorDevices = sensorDevices;
	}

	public String getBiosRevision() {
		return biosRevision;
	}

	public void setBiosRevision(String biosRevision) {
		this.biosRevision = biosRevision;
	}

	public Integer getPhysicalMemorySize() {
		return physicalMemorySize;
	}

	public void setPhysicalMemorySize(Integer physicalMemorySize) {
		this.physicalMemorySize = physicalMemorySize;
	}

	public Integer getPhysicalMemoryUse() {
		return physicalMemoryUse;
	}

	public void setPhysicalMemoryUse(Integer physicalMemoryUse) {
		this.physicalMemoryUse = physicalMemoryUse;
	}

	public Integer getVirtualMemorySize() {
		return virtualMemorySize;
	}

	public void setVirtualMemorySize(Integer virtualMemorySize) {
		this.virtualMemorySize = virtualMemorySize;
	}

	/**
	 * Returns the Short held in active: 0 after the empty constructor, otherwise whatever the DTO
	 * supplied, null included.
	 */
	public Short getActive() {
		return active;
	}

	public void setActive(Short active) {
		this.active = active;
	}
	
	public Integer getVirtualMemoryUse() {
		return virtualMemoryUse;
	}

	public void setVirtualMemoryUse(Integer virtualMemoryUse) {
		this.virtualMemoryUse = virtualMemoryUse;
	}

	public String getDisplayModel() {
		return displayModel;
	}

	public void setDisplayModel(String displayModel) {
		this.displayModel = displayModel;
	}

	public Integer getDisplayMemory() {
		return displayMemory;
	}

	public void setDisplayMemory(Integer displayMemory) {
		this.displayMemory = displayMemory;
	}

	public String getMonitorName() {
		return monitorName;
	}

	public void setMonitorName(String monitorName) {
		this.monitorName = monitorName;
	}

	public String getMonitorSerial() {
		return monitorSerial;
	}

	/**
	 * Writes the monitorSerial field that getMonitorSerial reads; the two accessors carry
	 * different names.
	 */
	public void setMonitorSerialNumber(String monitorSerial) {
		this.monitorSerial = monitorSerial;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getBoardSerial() {
		return boardSerial;
	}

	public void setBoardSerial(String boardSerial) {
		this.boardSerial = boardSerial;
	}

	public String getBiosManufacturer() {
		return biosManufacturer;
	}

	public void setBiosManufacturer(String biosManufacturer) {
		this.biosManufacturer = biosManufacturer;
	}

	public String getBiosReleaseDate() {
		return biosReleaseDate;
	}

	public void setBiosReleaseDate(String biosReleaseDate) {
		this.biosReleaseDate = biosReleaseDate;
	}

	public String getSmBiosRevision() {
		return smBiosRevision;
	}

	public void setSmBiosRevision(String smBiosRevision) {
		this.smBiosRevision = smBiosRevision;
	}

	public String getProcMfr() {
		return procMfr;
	}

	public void setProcMfr(String procMfr) {
		this.procMfr = procMfr;
	}

	public Integer getCpuClockSpeed() {
		return cpuClockSpeed;
	}

	public void setCpuClockSpeed(Integer cpuClockSpeed) {
		this.cpuClockSpeed = cpuClockSpeed;
	}

	public Integer getMaxSupportedMemory() {
		return maxSupportedMemory;
	}

	public void setMaxSupportedMemory(Integer maxSupportedMemory) {
		this.maxSupportedMemory = maxSupportedMemory;
	}

	public Integer getMemorySlots() {
		return memorySlots;
	}

	public void setMemorySlots(Integer memorySlots) {
		this.memorySlots = memorySlots;
	}

	public String getEnclosureAssetTag() {
		return enclosureAssetTag;
	}

	public void setEnclosureAssetTag(String enclosureAssetTag) {
		this.enclosureAssetTag = enclosureAssetTag;
	}

	public String getEnclosureSerialNumber() {
		return enclosureSerialNumber;
	}

	public void setEnclosureSerialNumber(String enclosureSerialNumber) {
		this.enclosureSerialNumber = enclosureSerialNumber;
	}

	/**
	 * Returns the live list rather than a copy. Adding or removing modules through it changes what
	 * the next getManagedSystemDto call produces.
	 */
	public List<MemoryModuleBO> getMemoryModuleList() {
		return memoryModuleList;
	}

	/**
	 * Replaces the list by reference, dropping any modules the DTO constructor added. Later edits
	 * the caller makes to the passed list are seen here too.
	 */
	public void setMemoryModuleList(List<MemoryModuleBO> memoryModuleList) {
		this.memoryModuleList = memoryModuleList;
	}

	public List<SerialPortBO> getSerialPortList() {
		return serialPortList;
	}

	public void setSerialPortList(List<SerialPortBO> serialPortList) {
		this.serialPortList = serialPortList;
	}

	public List<LogicalDiskBO> getLogicalDiskList() {
		return logicalDiskList;
	}

	public void setLogicalDiskList(List<LogicalDiskBO> logicalDiskList) {
		this.logicalDiskList = logicalDiskList;
	}

	public List<PhysicalDiskBO> getPhysicalDiskList() {
		return physicalDiskList;
	}

	public void setPhysicalDiskList(List<PhysicalDiskBO> physicalDiskList) {
		this.physicalDiskList = physicalDiskList;
	}

	public List<NetworkAdapterBO> getNetworkAdapterList() {
		return networkAdapterList;
	}

	public void setNetworkAdapterList(List<NetworkAdapterBO> networkAdapterList) {
		this.networkAdapterList = networkAdapterList;
	}

	/**
	 * Like the other list getters, returns the live list. Entries added here are converted by the
	 * next getManagedSystemDto call.
	 */
	public List<RaidControllerBO> getRaidControllerList() {
		return raidControllerList;
	}

	/**
	 * Replaces raidControllerList, the list getRaidControllerList returns; this setter's name
	 * differs from the getter's.
	 */
	public void setRaidControllers(List<RaidControllerBO> raidControllers) {
		this.raidControllerList = raidControllers;
	}

	public List<InstalledApplicationBO> getInstalledApplicationList() {
		return installedApplicationList;
	}

	/**
	 * Stores the caller's list by reference; getManagedSystemDto later turns its entries into the
	 * DTO's application set.
	 */
	public void setInstalledApplicationList(List<InstalledApplicationBO> installedApplicationList) {
		this.installedApplicationList = installedApplicationList;
	}

	public List<HardwareSensorBO> getHardwareSensorList() {
		return hardwareSensorList;
	}

	public void setHardwareSensorList(List<HardwareSensorBO> hardwareSensorList) {
		this.hardwareSensorList = hardwareSensorList;
	}

	public List<SlotBO> getSlotList() {
		return slotList;
	}

	/**
	 * Keeps the caller's list by reference, like every list setter here. Later edits to it reach
	 * the slot set that getManagedSystemDto builds.
	 */
	public void setSlotList(List<SlotBO> slotList) {
		this.slotList = slotList;
	}
}
