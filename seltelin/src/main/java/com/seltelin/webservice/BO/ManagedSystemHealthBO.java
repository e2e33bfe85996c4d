/*
 * Carries the health summary of one managed system, built from a ManagedsystemsDto or filled
 * through setters, and serialized by XStream with its identifier written as an "id" attribute. The
 * DTO constructor copies each value once and keeps no reference to the DTO, so later changes to
 * either side are not shared.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class ManagedSystemHealthBO extends SyamBaseBO {
    @XStreamOmitField
    private static final long serialVersionUID = 2878558595066357182L;

    /**
     * Written as the "id" attribute of the element rather than as a child element; an object that
     * never receives an identifier keeps "-1".
     */
    @XStreamAlias("id")
    @XStreamAsAttribute
    private String managedSystemId= "-1" ;
    
    private String name;
    
    private String ipAddress;

    /**
     * All six health fields start at 3 and keep it only when the no-argument constructor is used
     * or the DTO is null; the DTO constructor overwrites every one with the DTO's value without
     * checking it.
     */
    private Integer overallHealth = 3;
    private Integer systemHealth = 3;
    private Integer hardwareHealth = 3;
    private Integer networkHealth = 3;
    private Integer storageHealth = 3;
    private Integer softwareHealth = 3;
    
    public ManagedSystemHealthBO() { }
    
    public ManagedSystemHealthBO(ManagedsystemsDto dto)
    {
        // A null DTO leaves every default in place, so the object reads id "-1", six health values
        // of 3, and a null name and address.
        if (dto != null)
        {
            // The id goes through its setter while the remaining fields are assigned directly;
            // both paths store the value exactly as given.
            setManagedSystemId(dto.getManagedsystemId());
            this.overallHealth = dto.getOverallhealth();
            this.systemHealth = dto.getSystemhealth();
            this.hardwareHealth = dto.getHardwarehealth();
            this.networkHealth = dto.getNetworkhealth();
            this.storageHealth = dto.getStoragehealth();
            this.softwareHealth = dto.getSoftwarehealth();
            this.ipAddress = dto.getIpaddress();
            this.name = dto.getName();
        }
    }

    public String getManagedSystemId() {
        return managedSystemId;
    }
    public void setManagedSystemId(String managedSystemId) {
        this.managedSystemId = managedSystemId;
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

    public Integer getOverallHealth() {
        return overallHealth;
    }
    public void setOverallHealth(Integer overallHealth) {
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


}
