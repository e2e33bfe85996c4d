/*
 * Maps a managed machine to table MANAGEDSYSTEMS in schema SYAM; it declares no persistent state
 * itself, so columns and child relations come from AbstractManagedsystemsDto. The full constructor
 * takes the machine's scalar attributes, a siteId and a managedStatus, then thirteen sorted sets
 * of child records such as disks, memory modules, adapters, event records and sensors, and hands
 * them on. Many of those child classes define compare methods that order by id.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.SortedSet;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "MANAGEDSYSTEMS", schema = "SYAM")
public class ManagedsystemsDto extends AbstractManagedsystemsDto implements
		Serializable {

	// Fields

	private static final long serialVersionUID = -2446129214556519802L;

	// Constructors

	/** default constructor */
	public ManagedsystemsDto() {
	}

	/** full constructor */
	public ManagedsystemsDto(
			String name,
			String description,
			String ipAddress,
			String hostName,
			String serialNumber,
			Integer osType,
			Integer osVersion,
			Integer cpuCount,
			Integer cpuSpeed,
			Integer memorySize,
			Integer status,
			Integer scanState,
			Integer port,
			String username,
			String password,
			Long timestamp,
			String model,
			String manufacturer,
			String biosVersion,
			Long lastUpdate,
			String productName,
			String serviceTag,
			String uuid,
			String domain,
			String osName,
			String osBuild,
			Integer cpuCores,
			String cpuModel,
			String cpuVendor,
			String firmware,
			String macAddress,
			String location,
			Integer diskCount,
			Integer slotCount,
			Integer adapterCount,
			Integer eventCount,
			String notes,
			Integer cpuThreads,
			String contact,
			String assetTag,
			Short priority,
			String chassisType,
			String biosDate,
			String biosVendor,
			String boardModel,
			String boardManufacturer,
			String boardSerial,
			Integer powerSupplyCount,
			Integer fanCount,
			Integer temperatureCount,
			Integer voltageCount,
			Long lastScan,
			String agentVersion,
			String siteId,
			Short managedStatus,
			SortedSet<PhysicaldisksDto> physicaldisks,
			SortedSet<MemorymodulesDto> memorymodules,
			SortedSet<SlotsDto> slots,
			SortedSet<ApplicationsDto> applicationses,
			SortedSet<RaidcontrollersDto> raidcontrollerses,
			SortedSet<NetworkadaptersDto> networkadapterses,
			SortedSet<AmtclientsDto> amtclientses,
			SortedSet<SerialportsDto> serialportses,
			SortedSet<LogicaldisksDto> logicaldisks,
			SortedSet<PowereventrecordsDto> powereventrecords,
			SortedSet<BmcsDto> bmcses,
			SortedSet<EventrecordsDto> eventrecordses,
			SortedSet<HardwareSensorsDto> hardWareSensors) {
		// Arguments are forwarded positionally, and long runs share a type, e.g. Integer osType,
		// osVersion, cpuCount, cpuSpeed and memorySize, or the Integer counts diskCount through
		// eventCount; a swap between same-typed neighbours compiles and stores the value in the
		// wrong property.
		super(name, description, ipAddress, hostName, serialNumber, osType,
				osVersion, cpuCount, cpuSpeed, memorySize, status, scanState,
				port, username, password, timestamp, model, manufacturer,
				biosVersion, lastUpdate, productName, serviceTag, uuid, domain,
				osName, osBuild, cpuCores, cpuModel, cpuVendor, firmware,
				macAddress, location, diskCount, slotCount, adapterCount,
				eventCount, notes, cpuThreads, contact, assetTag, priority,
				chassisType, biosDate, biosVendor, boardModel,
				boardManufacturer, boardSerial, powerSupplyCount, fanCount,
				temperatureCount, voltageCount, lastScan, agentVersion, siteId,
				managedStatus, physicaldisks,
				memorymodules, slots, applicationses, raidcontrollerses,
				networkadapterses, amtclientses, serialportses, logicaldisks,
				powereventrecords, bmcses, eventrecordses, hardWareSensors);
	}

}
