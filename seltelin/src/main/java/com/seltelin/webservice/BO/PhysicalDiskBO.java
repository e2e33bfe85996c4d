/*
 * Turns one PhysicaldisksDto into a flat XStream "PhysicalDisk" element with its id as an
 * attribute. It copies device id, size and device info into its own fields and keeps the DTO
 * reference out of the XML for getPhysicaldiskDto.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.PhysicaldisksDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("PhysicalDisk")
public class PhysicalDiskBO {
    @XStreamOmitField
    PhysicaldisksDto pdDto = null;
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    private int physicalDiskId = -1;
    
    private String deviceId = null;
    private int size = 0;
    /**
     * Starts as an empty string rather than null, unlike deviceId; the DTO constructor then
     * replaces it with whatever the DTO holds.
     */
    private String deviceInfo = "";
    
    public PhysicalDiskBO() {}
    
    public PhysicalDiskBO(PhysicaldisksDto pdDto)
    {
        // A null DTO leaves id -1, size 0, and both deviceId and pdDto null.
        if (pdDto != null)
        {
            this.pdDto = pdDto;
            setPhysicalDiskId(pdDto.getPhysicaldiskId());
            setDeviceId(pdDto.getDeviceid());
            setSize(pdDto.getSize());
            setDeviceInfo(pdDto.getDeviceinfo());
        }
    }
    
    public PhysicaldisksDto getPhysicaldiskDto() { return this.pdDto; }

    public int getPhysicalDiskId() {
        return physicalDiskId;
    }
    public void setPhysicalDiskId(int physicalDiskId) {
        this.physicalDiskId = physicalDiskId;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    
}
