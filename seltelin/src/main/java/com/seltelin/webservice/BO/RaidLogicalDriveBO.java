/*
 * Maps one RaidsetsDto to a flat XStream "RaidLogicalDrive" element with the RAID set id as its
 * attribute, copying the set's numeric properties into int fields. RaidControllerBO builds one of
 * these for each RAID set of a controller. The DTO reference is kept for getRaidSetDto and left
 * out of the XML.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.RaidsetsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("RaidLogicalDrive")
public class RaidLogicalDriveBO {
    @XStreamOmitField
    private RaidsetsDto rsDto = null;
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    private int raidSetId = -1;
    
    private int status = 0;
    private int raidLevel = 0;
    private int size = 0;
    private int numDrives = 0;
    /**
     * caching and stripeSize have no initializer but still start at 0, Java's default for int
     * fields, the same as the explicitly set fields.
     */
    private int caching;
    private int stripeSize;
    private int arrayNum = 0;

    public RaidLogicalDriveBO() {}
    
    public RaidLogicalDriveBO(RaidsetsDto rsDto)
    {
        // A null DTO leaves id -1, every other value 0 and rsDto null, so getRaidSetDto returns
        // null.
        if (rsDto != null)
        {
            this.rsDto = rsDto;
            
            setRaidSetId(rsDto.getRaidsetId());
            setStatus(rsDto.getStatus());
            setRaidLevel(rsDto.getRaidlevel());
            setSize(rsDto.getSize());
            setNumDrives(rsDto.getNumdrives());
            setCaching(rsDto.getCaching());
            setStripeSize(rsDto.getStripesize());
            setArrayNum(rsDto.getArraynum());
        }
    }
    
    public RaidsetsDto getRaidSetDto() { 
    	return this.rsDto; 
    }

    public int getRaidSetId() {
        return raidSetId;
    }
    
    public void setRaidSetId(int raidSetId) {
        this.raidSetId = raidSetId;
    }

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public int getRaidLevel() {
        return raidLevel;
    }
    public void setRaidLevel(int raidLevel) {
        this.raidLevel = raidLevel;
    }

    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }

    public int getNumDrives() {
        return numDrives;
    }
    public void setNumDrives(int numDrives) {
        this.numDrives = numDrives;
    }

    public int getCaching() {
        return caching;
    }
    public void setCaching(int caching) {
        this.caching = caching;
    }

    public int getStripeSize() {
        return stripeSize;
    }
    public void setStripeSize(int stripeSize) {
        this.stripeSize = stripeSize;
    }

    public int getArrayNum() {
        return arrayNum;
    }
    public void setArrayNum(int arrayNum) {
        this.arrayNum = arrayNum;
    }
    
}
