/*
 * Describes one RAID controller for XStream as a "RaidController" element: scalar settings copied
 * from a RaidcontrollersDto, plus two child lists of RAID sets and physical disks, each entry
 * wrapped in its own BO. The constructor is the only place the DTO tree is walked; after that the
 * lists are plain fields that setters can replace. The source DTO is kept for getRaidControllerDto
 * but left out of the XML, and each child BO likewise keeps its own source DTO.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.RaidcontrollersDto;
import com.seltelin.webservice.DTO.RaidphysicaldisksDto;
import com.seltelin.webservice.DTO.RaidsetsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("RaidController")
public class RaidControllerBO {
    @XStreamOmitField
    private RaidcontrollersDto rcDto = null;
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    private int raidControllerId = -1;
    
    private String description = null;
    /**
     * Defaults to -1 while the other counts default to 0; these defaults remain only when no DTO
     * is given.
     */
    private int numDrives = -1;
    private int numChannels = 0;
    private int numDevicesPerChannel = 0;
    private int cacheSize = 0;
    private int bbuState = 0;
    private String biosRevision = null;
    private String fwRevision = null;
    
    /**
     * Initialized to an empty list so a controller with no RAID sets, or one built without a DTO,
     * exposes an empty list rather than null; the XML names it RaidSetList.
     */
    @XStreamAlias("RaidSetList")
    private List<RaidLogicalDriveBO> logicalDriveList = new ArrayList<RaidLogicalDriveBO>();

    @XStreamAlias("RaidPhysicalDiskList")
    private List<RaidPhysicalDiskBO> physicalDriveList = new ArrayList<RaidPhysicalDiskBO>();

    public RaidControllerBO() {}
    
    public RaidControllerBO(RaidcontrollersDto rcDto)
    {
        // With a null DTO every field keeps its default and both lists stay empty.
        if (rcDto != null)
        {
            this.rcDto = rcDto;
            
            setRaidControllerId(rcDto.getRaidcontrollerId());
            setDescription(rcDto.getDescription());
            setNumDrives(rcDto.getNumdrives());
            setNumChannels(rcDto.getNumchannels());
            setNumDevicesPerChannel(rcDto.getNumdevicesperchannel());
            setCacheSize(rcDto.getCachesize());
            setBbuState(rcDto.getBbustate());
            setBiosRevision(rcDto.getBiosrevision());
            setFwRevision(rcDto.getFwrevision());
            
            // Logical Drives
            Iterator<RaidsetsDto> raidSetIter = rcDto.getRaidsetses().iterator();
            // getRaidsetses() must be non-null because it is iterated without a check; each
            // RaidsetsDto becomes one RaidLogicalDriveBO appended in iteration order, so two RAID
            // sets yield a two-entry list.
            while(raidSetIter.hasNext())
            {
                RaidLogicalDriveBO raidLogicalDriveBo = new RaidLogicalDriveBO(raidSetIter.next()); 
                logicalDriveList.add(raidLogicalDriveBo); 
            }
            
            // Physical Drives
            Iterator<RaidphysicaldisksDto> pdIter = rcDto.getRaidphysicaldiskses().iterator();
            // The same rule holds for getRaidphysicaldiskses(): each entry becomes one
            // RaidPhysicalDiskBO, and since the list starts empty its size matches the DTO
            // collection.
            while(pdIter.hasNext())
            {
                RaidPhysicalDiskBO raidPhysicalDiskBo = new RaidPhysicalDiskBO(pdIter.next()); 
                physicalDriveList.add(raidPhysicalDiskBo); 
            }
        }
    }
    
    public RaidcontrollersDto getRaidControllerDto() { return this.rcDto; }

    public int getRaidControllerId() {
        return raidControllerId;
    }
    public void setRaidControllerId(int raidControllerId) {
        this.raidControllerId = raidControllerId;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumDrives() {
        return numDrives;
    }
    public void setNumDrives(int numDrives) {
        this.numDrives = numDrives;
    }

    public int getNumChannels() {
        return numChannels;
    }
    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    public int getNumDevicesPerChannel() {
        return numDevicesPerChannel;
    }
    public void setNumDevicesPerChannel(int numDevicesPerChannel) {
        this.numDevicesPerChannel = numDevicesPerChannel;
    }

    public int getCacheSize() {
        return cacheSize;
    }
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public int getBbuState() {
        return bbuState;
    }
    public void setBbuState(int bbuState) {
        this.bbuState = bbuState;
    }

    public String getBiosRevision() {
        return biosRevision;
    }
    public void setBiosRevision(String biosRevision) {
        this.biosRevision = biosRevision;
    }

    public String getFwRevision() {
        return fwRevision;
    }
    public void setFwRevision(String fwRevision) {
        this.fwRevision = fwRevision;
    }

    /**
     * Returns the live list, so callers that add or remove entries change what this controller
     * serializes.
     */
    public List<RaidLogicalDriveBO> getLogicalDriveList() {
        return logicalDriveList;
    }
    public void setLogicalDriveList(List<RaidLogicalDriveBO> logicalDriveList) {
        this.logicalDriveList = logicalDriveList;
    }

    public List<RaidPhysicalDiskBO> getPhysicalDriveList() {
        return physicalDriveList;
    }
    public void setPhysicalDriveList(List<RaidPhysicalDiskBO> physicalDriveList) {
        this.physicalDriveList = physicalDriveList;
    }
    
    
    
    
    

}
