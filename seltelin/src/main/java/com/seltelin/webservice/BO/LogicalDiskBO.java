/*
 * Copies one logical disk row into an object that XStream writes as a LogicalDisk element. It also
 * keeps the source DTO, so callers can get back to the persistent entity through
 * getLogicalDiskDto.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.LogicaldisksDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("LogicalDisk")
public class LogicalDiskBO {
	/**
	 * Left out of the XML, so only the copied fields below are written.
	 */
	@XStreamOmitField
	private LogicaldisksDto ldDto = null;

	@XStreamAlias("id")
	@XStreamAsAttribute
	private int logicalDiskId = -1;
	private String name = null;
	private Integer size;
	private Integer freeSpace;
	private Integer usedSpace;
	private String fileSystemType;
	private Integer utilization;

	public LogicalDiskBO() {
	}

	/**
	 * A null DTO leaves the id at -1 and the DTO reference null.
	 */
	public LogicalDiskBO(LogicaldisksDto ldDto) {
		if (ldDto != null) {
			this.ldDto = ldDto;
			logicalDiskId = ldDto.getLogicaldiskId();
			name = ldDto.getName();
			size = ldDto.getSize();
			freeSpace = ldDto.getFreespace();
			usedSpace = ldDto.getUsedspace();
			fileSystemType = ldDto.getFilesystemtype();
			utilization = ldDto.getUtilization();
		}
	}

	public LogicaldisksDto getLogicalDiskDto() {
		return ldDto;
	}
}
