/*
 * Holds a snapshot of one agent's system inventory: identity and OS strings, board, BIOS,
 * processor, memory and video figures, a feature bit set, and lists of memory modules, slots, USB
 * ports and serial ports. The address constructor sends a GetSystemInfoRequest through the
 * SMCPResponse base and takes the raw reply. parseSystemInfo then walks that reply as a fixed
 * sequence of 64-byte strings and 4-byte little-endian integers, and some trailing fields appear
 * only for higher agent versions. processSetRequest hands this object to a SetSystemInfoRequest,
 * and getLittleEndianBytes packs the six asset strings into a 384-byte payload.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import java.util.ArrayList;

public class SystemInfo extends SMCPResponse {

	/**
	 * The payload has six 64-byte slots, one per asset string written by getLittleEndianBytes, at
	 * offsets 0, 64, 128, 192, 256 and 320.
	 */
	public final static short PAYLOAD_SIZE = 384 /*
										 * 64*6
										 */; // size in bytes of GET/SET
	// Payload

	private static final int FEATURE_FLG_POWERMANAGEMENT = 0x1;
	/**
	 * These are single-bit masks tested against supportedFeatures. With supportedFeatures 0x21,
	 * supportsPowerManagement (0x1) and supportsBasicPowerOn (0x20) return true and the other
	 * queries return false.
	 */
	private static final int FEATURE_FLG_SCHEDULER = 0x2;
	private static final int FEATURE_FLG_UPGRADE_AVAILABLE = 0x4;
	private static final int FEATURE_FLG_CENTRALLY_MANAGED = 0x8;
	private static final int FEATURE_FLG_BASIC_POWER_ON = 0x20;
	private static final int FEATURE_FLG_USER_AUTOLOG = 0x80;
	private static final int FEATURE_FLG_REMOTE_APP_LAUNCH = 0x100;
	private static final int FEATURE_FLG_APP_UTILIZATION = 0x200;
	private static final int FEATURE_FLG_HIBERNATION = 0x400;

	/**
	 * This is the version word read from the reply. parseSystemInfo compares it against 65537,
	 * 196674 and 196678 to decide which trailing fields exist, and it stays 0 when no reply is
	 * parsed.
	 */
	private int agentVersion = 0;

	/**
	 * All string fields stay null until parseSystemInfo fills them from their wire slots.
	 */
	private String windowsLogin = null;
	private String userName = null;
	private String workgroup = null;
	private String machineName = null;
	private String machineManufacturer = null;
	private String machineModel = null;
	private String OSVersion = null;
	private String OSRevision = null;
	private String OSSPLevel = null;
	private String boardManufacturer = null;
	private String boardModel = null;
	private String boardSerialNumber = null;
	private String boardChipsets = null;
	private String biosVendor = null;
	private String biosReleaseDate = null;
	private String biosRevision = null;
	private String biosSmbiosRevision = null;
	private String biosBmcRevision = null;
	
	private String processorManufacturer = null;
	private String processorModel = null;
	/**
	 * The monitor and enclosure fields depend on the version: parseSystemInfo sets them to empty
	 * strings, not null, when the agent is too old to send them.
	 */
	private String monitorName = null;
	private String monitorSerialNumber = null;
	private String enclosureSerialNumber = null;
	private String enclosureAssetTag = null;

	private int processorClockSpeed = 0;
	private int processorNlCPUs = 0;
	private int totalPhysicalMemory = 0;
	private int availablePhysicalMemory = 0;
	private int totalVirtualMemory = 0;
	private int availableVirtualMemory = 0;
	private int pageFileSize = 0;
	private int availablePageFile = 0;
	private int maxMemoryCapacity = 0;
	private int totalMemorySlots = 0;
	private int vaMemory = 0;
	/**
	 * The bit set is read only from agents at version 65537 or above and is otherwise 0, which
	 * makes every flag query below return false.
	 */
	private int supportedFeatures = 0;

	private String vaModel = null;
	private String vaDescription = null;
	private String vaDriver = null;
	private String SMAVersion = null;
	/**
	 * location through assetValue are the six fields that getLittleEndianBytes serializes, in this
	 * order.
	 */
	private String location = null;
	private String function = null;
	private String owner = null;
	private String assetNumber = null;
	private String assetDate = null;
	private String assetValue = null;

	/**
	 * These lists start empty and parseSystemInfo only appends to them. Their getters return the
	 * lists themselves, so a caller's changes alter this object.
	 */
	private ArrayList<MemoryModule> memoryModules = new ArrayList<MemoryModule>();
	private ArrayList<Slot> slots = new ArrayList<Slot>();
	private ArrayList<USBPort> USBPorts = new ArrayList<USBPort>();
	private ArrayList<SerialPort> serialPorts = new ArrayList<SerialPort>();

	/**
	 * The GET exchange happens at construction: the reply bytes come from processGetRequest, and
	 * getSMCPHeader runs before the packet-id check and the parse. The body is parsed only when
	 * the reply's packet id matches the request's. On a mismatch the object keeps its defaults
	 * (null strings, zero numbers, empty lists), and any exception reaches the caller.
	 */
	public SystemInfo(String address) throws Exception {

		super(address, new GetSystemInfoRequest());
		try {

			   byte[]  resp = processGetRequest();
		       getSMCPHeader();
		       
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseSystemInfo(resp);
			}

		} catch (Exception e) {

			throw e;
		}

	}

	/**
	 * Builds an empty instance without contacting any agent: every string is null, every number 0
	 * and every list empty until setters are used.
	 */
	public SystemInfo() {

	}

	/**
	 * Wraps this object in a SetSystemInfoRequest and passes it to the base class's set exchange.
	 */
	public void processSetRequest() throws Exception {

		super.processSetRequest(new SetSystemInfoRequest(this));
	}

	/**
	 * Writes the six asset strings into consecutive 64-byte slots of a fresh PAYLOAD_SIZE buffer,
	 * with i stepping 0, 64, and so on up to 320. The last field needs no further increment, and
	 * no other field reaches this payload.
	 */
	public byte[] getLittleEndianBytes() {
		int i = 0; // byte index
		byte[] b = new byte[PAYLOAD_SIZE];
		ByteParser byteParser = new ByteParser(b);

		byteParser.getNullTermStringBytes(location, b, i, 64);
		i += 64;
		byteParser.getNullTermStringBytes(function, b, i, 64);
		i += 64;
		byteParser.getNullTermStringBytes(owner, b, i, 64);
		i += 64;
		byteParser.getNullTermStringBytes(assetNumber, b, i, 64);
		i += 64;
		byteParser.getNullTermStringBytes(assetDate, b, i, 64);
		i += 64;
		byteParser.getNullTermStringBytes(assetValue, b, i, 64);

		return b;
	}

	/**
	 * Decodes the reply in wire order, with i as the running byte offset. In getNullTermString(i,
	 * i += 64), Java evaluates arguments left to right, so the start is the old i, the end is i +
	 * 64, and i moves past the slot. Integers are read as 4 bytes, followed by i += 4.
	 */
	private void parseSystemInfo(byte[] b) {
		int version;
		// the payload follows the 8-byte SMCP header
		int end_idx = 8 + fnPayloadLength;
		ByteParser byteParser = new ByteParser(b);
		int i = 8;

		// Twenty 64-byte strings fill bytes 8 to 1287, so i reaches 1288 before the processor
		// clock speed.
		windowsLogin = byteParser.getNullTermString(i, i += 64);
		userName = byteParser.getNullTermString(i, i += 64);
		workgroup = byteParser.getNullTermString(i, i += 64);
		machineName = byteParser.getNullTermString(i, i += 64);
		machineManufacturer = byteParser.getNullTermString(i, i += 64);
		machineModel = byteParser.getNullTermString(i, i += 64);
		OSVersion = byteParser.getNullTermString(i, i += 64);
		OSRevision = byteParser.getNullTermString(i, i += 64);
		OSSPLevel = byteParser.getNullTermString(i, i += 64);
		boardManufacturer = byteParser.getNullTermString(i, i += 64);
		boardModel = byteParser.getNullTermString(i, i += 64);
		boardSerialNumber = byteParser.getNullTermString(i, i += 64);
		boardChipsets = byteParser.getNullTermString(i, i += 64);
		biosVendor = byteParser.getNullTermString(i, i += 64);
		// The revision is read before the release date, the reverse of the field declarations. The
		// wire order decides, so this sequence must be kept.
		biosRevision = byteParser.getNullTermString(i, i += 64);
		biosReleaseDate = byteParser.getNullTermString(i, i += 64);
		biosSmbiosRevision = byteParser.getNullTermString(i, i += 64);
		biosBmcRevision = byteParser.getNullTermString(i, i += 64);
		processorManufacturer = byteParser.getNullTermString(i, i += 64);
		processorModel = byteParser.getNullTermString(i, i += 64);
		// Eleven 4-byte integers, from here through vaMemory, take i from 1288 to 1332.
		processorClockSpeed = byteParser.getLittleEndian(i); i += 4;
		processorNlCPUs = byteParser.getLittleEndian(i); i += 4;

		totalPhysicalMemory = byteParser.getLittleEndian(i); i += 4;
		availablePhysicalMemory = byteParser.getLittleEndian(i); i += 4;

		totalVirtualMemory = byteParser.getLittleEndian(i); i += 4;
		availableVirtualMemory = byteParser.getLittleEndian(i); i += 4;

		pageFileSize = byteParser.getLittleEndian(i); i += 4;
		availablePageFile = byteParser.getLittleEndian(i); i += 4;

		maxMemoryCapacity = byteParser.getLittleEndian(i); i += 4;
		totalMemorySlots = byteParser.getLittleEndian(i); i += 4;
		vaMemory = byteParser.getLittleEndian(i); i += 4;
		// Ten more 64-byte strings, vaModel through assetValue, move i from 1332 to 1972.
		vaModel = byteParser.getNullTermString(i, i += 64);
		vaDescription = byteParser.getNullTermString(i, i += 64);
		vaDriver = byteParser.getNullTermString(i, i += 64);
		SMAVersion = byteParser.getNullTermString(i, i += 64);
		location = byteParser.getNullTermString(i, i += 64);
		function = byteParser.getNullTermString(i, i += 64);
		owner = byteParser.getNullTermString(i, i += 64);
		assetNumber = byteParser.getNullTermString(i, i += 64);
		assetDate = byteParser.getNullTermString(i, i += 64);
		assetValue = byteParser.getNullTermString(i, i += 64);

		// Four one-byte counts sit at 1972 to 1975 and the version word at 1976, leaving i at
		// 1980. The counts are Java signed bytes, so only 0 to 127 produce entries: a byte of 128
		// or above reads as negative and its loop adds nothing.
		byte numMemoryModules = b[i++];
		byte numSlots = b[i++];
		byte numUSBPorts = b[i++];
		byte numSerialPorts = b[i++];
		version = byteParser.getLittleEndian(i); i += 4;
		agentVersion = version;

		// Agents at 65537 or later add two 32-byte monitor strings and the feature word (i goes
		// from 1980 to 2048). Version 196674 adds a 64-byte enclosure serial and 196678 a 64-byte
		// asset tag, so a 196678 agent's fixed part ends at 2176. Older agents get empty strings
		// and no features.
		if (agentVersion >= 65537) {
			monitorName = byteParser.getNullTermString(i, i += 32);
			monitorSerialNumber = byteParser.getNullTermString(i, i += 32);
			supportedFeatures = byteParser.getLittleEndian(i); i += 4;

			if (agentVersion >= 196674) {
				enclosureSerialNumber = byteParser.getNullTermString(i, i += 64);
			} else {

				enclosureSerialNumber = "";
			}

			if (agentVersion >= 196678) {
				enclosureAssetTag = byteParser.getNullTermString(i, i += 64);
			} else {

				enclosureAssetTag = "";
			}

		} else {

			monitorName = "";
			monitorSerialNumber = "";
			supportedFeatures = 0;
		}

		int memHandle;
		int memTotWidth;
		int memSize;
		int memSpeed;
		int maxSpeed;
		String memDeviceLocator;
		String memBankLocator;
		String partNumber;
		MemoryModule memal;

		// Each module entry holds two 2-byte fields, three 4-byte integers and two 32-byte
		// locators, 80 bytes in all. From version 65537 a 32-byte part number follows, so two
		// modules then take 224 bytes. A new entry starts only while i is below end_idx.
		for (int m = 0; m < numMemoryModules && i < end_idx; ++m) {

			memHandle = byteParser.getLittleEndianUShort(i); i += 2;
			memTotWidth = byteParser.getLittleEndianUShort(i); i += 2;
			memSize = byteParser.getLittleEndian(i); i += 4;
			memSpeed = byteParser.getLittleEndian(i); i += 4;
			maxSpeed = byteParser.getLittleEndian(i); i += 4;
			memDeviceLocator = byteParser.getNullTermString(i, i += 32);
			memBankLocator = byteParser.getNullTermString(i, i += 32);

			if (agentVersion >= 65537) {
				partNumber = byteParser.getNullTermString(i, i += 32);
			} else {
				partNumber = "";
			}

			memal = new MemoryModule(memHandle, memTotWidth, memSize, memSpeed,
					maxSpeed, memDeviceLocator, memBankLocator, partNumber);
			memoryModules.add(memal);

		}

		Slot slot;
		int slotId;
		byte slotType;
		int busType;
		String designation;
		String description;

		// Each slot entry is 68 bytes: a 2-byte id, a type byte, a bus byte and two 32-byte
		// strings. The Slot is built from the id, type, designation and description.
		for (int s = 0; s < numSlots && i < end_idx; ++s) {

			slotId = byteParser.getLittleEndianUShort(i); i += 2;
			slotType = b[i++];
			busType = b[i++];
			designation = byteParser.getNullTermString(i, i += 32);
			description = byteParser.getNullTermString(i, i += 32);

			slot = new Slot(slotId, slotType, designation, description);
			slots.add(slot);

		} // for s

		USBPort usbPort;

		String name;

		// Each USB entry is a single 64-byte name.
		for (int u = 0; u < numUSBPorts && i < end_idx; ++u) {
			name = byteParser.getNullTermString(i, i += 64);
			usbPort = new USBPort(name);
			USBPorts.add(usbPort);

		}

		SerialPort serialPort;
		int def;

		// Each serial entry is a 4-byte integer followed by a 64-byte name, 68 bytes in all. The
		// name variable is reused from the USB loop.
		for (int u = 0; u < numSerialPorts && i < end_idx; ++u) {

			def = byteParser.getLittleEndian(i); i += 4;
			name = byteParser.getNullTermString(i, i += 64);
			serialPort = new SerialPort(def, name);
			serialPorts.add(serialPort);

		}

	}

	public int getAgentVersion() {
		return agentVersion;
	}

	public String getWindowsLogin() {
		return windowsLogin;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkgroup() {
		return workgroup;
	}

	/**
	 * getSysMachineName, getSysMachineManufacturer and getSysMachineModel return the same fields
	 * as getMachineName, getMachineManufacturer and getMachineModel.
	 */
	public String getSysMachineName() {
		return machineName;
	}

	public String getSysMachineManufacturer() {
		return machineManufacturer;
	}

	public String getSysMachineModel() {
		return machineModel;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public String getOSRevision() {
		return OSRevision;
	}

	public String getOSSPLevel() {
		return OSSPLevel;
	}

	public String getBoardManufacturer() {
		return boardManufacturer;
	}

	public String getBoardModel() {
		return boardModel;
	}

	public String getBoardSerialNumber() {
		return boardSerialNumber;
	}

	public String getBoardChipsets() {
		return boardChipsets;
	}

	/**
	 * The getSysBios getters return the same fields as getBiosVendor, getBiosRevision,
	 * getBiosReleaseDate and getBiosSmbiosRevision.
	 */
	public String getSysBiosVendor() {
		return biosVendor;
	}

	public String getSysBiosRevision() {
		return biosRevision;
	}

	public String getSysBiosReleaseDate() {
		return biosReleaseDate;
	}

	public String getSysBiosSmbiosRevision() {
		return biosSmbiosRevision;
	}

	public String getBiosBmcRevision() {
		return biosBmcRevision;
	}

	public String getProcessorManufacturer() {
		return processorManufacturer;
	}

	public String getProcessorModel() {
		return processorModel;
	}

	public int getProcessorClockSpeed() {
		return processorClockSpeed;
	}

	public int getProcessorNlCPUs() {
		return processorNlCPUs;
	}

	public int getTotalPhysicalMemory() {
		return totalPhysicalMemory;
	}

	public int getAvailablePhysicalMemory() {
		return availablePhysicalMemory;
	}

	public int getTotalVirtualMemory() {
		return totalVirtualMemory;
	}

	public int getAvailableVirtualMemory() {
		return availableVirtualMemory;
	}

	public int getPageFileSize() {
		return pageFileSize;
	}

	public int getAvailablePageFile() {
		return availablePageFile;
	}

	public int getMaxMemoryCapacity() {
		return maxMemoryCapacity;
	}

	public int getTotalMemorySlots() {
		return totalMemorySlots;
	}

	public int getVaMemory() {
		return vaMemory;
	}

	public String getVaModel() {
		return vaModel;
	}

	public String getVaDescription() {
		return vaDescription;
	}

	public String getVaDriver() {
		return vaDriver;
	}

	public String getSMAVersion() {
		return SMAVersion;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * location is one of the six fields that getLittleEndianBytes packs for the set payload.
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAssetNumber() {
		return assetNumber;
	}

	public void setAssetNumber(String assetNumber) {
		this.assetNumber = assetNumber;
	}

	public String getAssetDate() {
		return assetDate;
	}

	public void setAssetDate(String assetDate) {
		this.assetDate = assetDate;
	}

	public String getAssetValue() {
		return assetValue;
	}

	public void setAssetValue(String assetValue) {
		this.assetValue = assetValue;
	}

	/**
	 * Empty, not null, after a parse from an agent below version 65537.
	 */
	public String getMonitorName() {
		return monitorName;
	}

	public String getMonitorSerialNumber() {
		return monitorSerialNumber;
	}

	/**
	 * Empty unless the agent reported version 196674 or later.
	 */
	public String getEnclosureSerialNumber() {
		return enclosureSerialNumber;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<MemoryModule> getMemoryModules() {
		return memoryModules;
	}

	public ArrayList<Slot> getSlots() {
		return slots;
	}

	public ArrayList<USBPort> getUSBPorts() {
		return USBPorts;
	}

	public ArrayList<SerialPort> getSerialPorts() {
		return serialPorts;
	}
	
	/**
	 * Empty unless the agent reported version 196678 or later.
	 */
	public String getEnclosureAssetTag() {
		return enclosureAssetTag;
	}

	/**
	 * Each flag query is true when its mask bit is set in supportedFeatures, and all are false on
	 * a default or pre-65537 object.
	 */
	public boolean supportsPowerManagement() {
		return 0 != (supportedFeatures & FEATURE_FLG_POWERMANAGEMENT);
	}

	public boolean supportsBasicPowerOn() {
		return 0 != (supportedFeatures & FEATURE_FLG_BASIC_POWER_ON);
	}

	public boolean supportsAutoLog() {
		return 0 != (supportedFeatures & FEATURE_FLG_USER_AUTOLOG);
	}

	public boolean supportsScheduler() {
		return 0 != (supportedFeatures & FEATURE_FLG_SCHEDULER);
	}

	public boolean supportsRemoteApplicationLaunching() {
		return 0 != (supportedFeatures & FEATURE_FLG_REMOTE_APP_LAUNCH);
	}

	public boolean supportsApplicationUtilization() {
		return 0 != (supportedFeatures & FEATURE_FLG_APP_UTILIZATION);
	}

	public boolean supportsHibernation() {
		return 0 != (supportedFeatures & FEATURE_FLG_HIBERNATION);
	}

	public String getBiosReleaseDate() {
		return biosReleaseDate;
	}

	public boolean upgradeIsAvailable() {
		return 0 != (supportedFeatures & FEATURE_FLG_UPGRADE_AVAILABLE);
	}

	public boolean isCentrallyManaged() {
		return 0 != (supportedFeatures & FEATURE_FLG_CENTRALLY_MANAGED);
	}

	public void setBiosReleaseDate(String biosReleaseDate) {
		this.biosReleaseDate = biosReleaseDate;
	}

	public String getBiosRevision() {
		return biosRevision;
	}

	public void setBiosRevision(String biosRevision) {
		this.biosRevision = biosRevision;
	}

	public String getBiosSmbiosRevision() {
		return biosSmbiosRevision;
	}

	public void setBiosSmbiosRevision(String biosSmbiosRevision) {
		this.biosSmbiosRevision = biosSmbiosRevision;
	}

	public String getBiosVendor() {
		return biosVendor;
	}

	public void setBiosVendor(String biosVendor) {
		this.biosVendor = biosVendor;
	}

	public String getMachineManufacturer() {
		return machineManufacturer;
	}

	public void setMachineManufacturer(String machineManufacturer) {
		this.machineManufacturer = machineManufacturer;
	}

	public String getMachineModel() {
		return machineModel;
	}

	public void setMachineModel(String machineModel) {
		this.machineModel = machineModel;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public int getSupportedFeatures() {
		return supportedFeatures;
	}

	/**
	 * Overwrites the whole bit set, changing every flag query at once.
	 */
	public void setSupportedFeatures(int supportedFeatures) {
		this.supportedFeatures = supportedFeatures;
	}

	public void setAvailablePageFile(int availablePageFile) {
		this.availablePageFile = availablePageFile;
	}

	public void setAvailablePhysicalMemory(int availablePhysicalMemory) {
		this.availablePhysicalMemory = availablePhysicalMemory;
	}

	public void setAvailableVirtualMemory(int availableVirtualMemory) {
		this.availableVirtualMemory = availableVirtualMemory;
	}

	public void setBiosBmcRevision(String biosBmcRevision) {
		this.biosBmcRevision = biosBmcRevision;
	}

	public void setBoardChipsets(String boardChipsets) {
		this.boardChipsets = boardChipsets;
	}

	public void setBoardManufacturer(String boardManufacturer) {
		this.boardManufacturer = boardManufacturer;
	}

	public void setBoardModel(String boardModel) {
		this.boardModel = boardModel;
	}

	public void setBoardSerialNumber(String boardSerialNumber) {
		this.boardSerialNumber = boardSerialNumber;
	}

	public void setMaxMemoryCapacity(int maxMemoryCapacity) {
		this.maxMemoryCapacity = maxMemoryCapacity;
	}

	/**
	 * Like setSlots, setSerialPorts and setUSBPorts, this stores the caller's list itself, so
	 * later changes to that list show through this object.
	 */
	public void setMemoryModules(ArrayList<MemoryModule> memoryModules) {
		this.memoryModules = memoryModules;
	}

	public void setMonitorName(String monitorName) {
		this.monitorName = monitorName;
	}

	public void setMonitorSerialNumber(String monitorSerialNumber) {
		this.monitorSerialNumber = monitorSerialNumber;
	}

	public void setEnclosureSerialNumber(String enclosureSerialNumber) {
		this.enclosureSerialNumber = enclosureSerialNumber;
	}

	public void setOSRevision(String osRevision) {
		OSRevision = osRevision;
	}

	public void setOSSPLevel(String osspLevel) {
		OSSPLevel = osspLevel;
	}

	public void setOSVersion(String osVersion) {
		OSVersion = osVersion;
	}

	public void setPageFileSize(int pageFileSize) {
		this.pageFileSize = pageFileSize;
	}

	public void setProcessorClockSpeed(int processorClockSpeed) {
		this.processorClockSpeed = processorClockSpeed;
	}

	public void setProcessorManufacturer(String processorManufacturer) {
		this.processorManufacturer = processorManufacturer;
	}

	public void setProcessorModel(String processorModel) {
		this.processorModel = processorModel;
	}

	public void setProcessorNlCPUs(int processorNlCPUs) {
		this.processorNlCPUs = processorNlCPUs;
	}

	public void setSerialPorts(ArrayList<SerialPort> serialPorts) {
		this.serialPorts = serialPorts;
	}

	public void setSlots(ArrayList<Slot> slots) {
		this.slots = slots;
	}

	public void setSMAVersion(String sma) {
		SMAVersion = sma;
	}

	public void setTotalMemorySlots(int totalMemorySlots) {
		this.totalMemorySlots = totalMemorySlots;
	}

	public void setTotalPhysicalMemory(int totalPhysicalMemory) {
		this.totalPhysicalMemory = totalPhysicalMemory;
	}

	public void setTotalVirtualMemory(int totalVirtualMemory) {
		this.totalVirtualMemory = totalVirtualMemory;
	}

	public void setUSBPorts(ArrayList<USBPort> ports) {
		this.USBPorts = ports;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVaDescription(String vaDescription) {
		this.vaDescription = vaDescription;
	}

	public void setVaDriver(String vaDriver) {
		this.vaDriver = vaDriver;
	}

	public void setVaMemory(int vaMemory) {
		this.vaMemory = vaMemory;
	}

	public void setVaModel(String vaModel) {
		this.vaModel = vaModel;
	}

	public void setWindowsLogin(String windowsLogin) {
		this.windowsLogin = windowsLogin;
	}

	public void setWorkgroup(String workgroup) {
		this.workgroup = workgroup;
	}
}
