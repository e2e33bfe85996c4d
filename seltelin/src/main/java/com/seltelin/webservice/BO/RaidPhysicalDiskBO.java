/*
 * Holds one RAID physical disk as an object that XStream can write. The DTO constructor copies the
 * disk id, status, array number, target id, capacity and description into plain fields and also
 * keeps the DTO itself, which XStream leaves out of its output. The id is written as an "id"
 * attribute of a "RaidPhysicalDisk" element, and the other fields become child elements.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.RaidphysicaldisksDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("RaidPhysicalDisk")
public class RaidPhysicalDiskBO {
    /**
     * Kept only for in-process access through getRaidPhysicalDisksDto; it stays null when the
     * object is built with the no-arg constructor or with a null DTO.
     */
    @XStreamOmitField	
	private RaidphysicaldisksDto rpdDto = null;
	
	@XStreamAlias("id")
	@XStreamAsAttribute
	private int raidPhysicalDiskId = -1;
	private int status;
	private int arrayNum;
	private int targetId;
	private int capacity;
	private String description;
	
	public RaidPhysicalDiskBO(){
		
	}	
	
	public RaidPhysicalDiskBO(RaidphysicaldisksDto raidPhysicalDiskDto){
		// A null DTO does not cause a failure; the fields keep their defaults, so the id is -1,
		// status, array number, target id and capacity are 0, and the description is null.
		if(raidPhysicalDiskDto != null) {
			this.rpdDto = raidPhysicalDiskDto;
			setRaidPhysicalDiskId(raidPhysicalDiskDto.getRaidphysicaldiskId());
			setStatus(raidPhysicalDiskDto.getStatus());
			setArrayNum(raidPhysicalDiskDto.getArraynum());
			setTargetId(raidPhysicalDiskDto.getTargetid());
			setCapacity(raidPhysicalDiskDto.getCapacity());
			setDescription(raidPhysicalDiskDto.getDescription());
		}
	}

	/* Accessor methods */
	public RaidphysicaldisksDto getRaidPhysicalDisksDto() {
		// Returns the DTO passed to the constructor, not one rebuilt from the current fields, so
		// later setter calls do not show up in it.
		return rpdDto;
	}
	
	public int getRaidPhysicalDiskId() {
		return raidPhysicalDiskId;
	}

	public void setRaidPhysicalDiskId(int raidPhysicalDiskId) {
		this.raidPhysicalDiskId = raidPhysicalDiskId;
	}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getArrayNum() {
		return arrayNum;
	}

	public void setArrayNum(int arrayNum) {
		this.arrayNum = arrayNum;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
