/*
 * Maps the shared columns of a physical disk record owned by a managed system, for entity
 * subclasses to inherit; as a mapped superclass it has no table of its own. Because @Id sits on a
 * getter, Hibernate reads and writes every column through the getters and setters rather than the
 * fields, so mapping annotations must stay on the getters. Both constructors leave the id null,
 * and the native generator fills it on persist.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

@MappedSuperclass
public abstract class AbstractPhysicaldisksDto extends SyamBaseDto implements Serializable {


       // Fields    

     private   Integer  physicaldiskId;   
     private   ManagedsystemsDto  managedsystems;   
     private   String   deviceid;   
     private   Integer  size;   
     private   String   deviceinfo;   
    

       // Constructors

      
    public AbstractPhysicaldisksDto(){
    }
      
      
    /**
     * Takes every column except the id, which stays null until the row is first saved.
     */
    public AbstractPhysicaldisksDto( ManagedsystemsDto managedsystems, String deviceid, Integer size, String deviceinfo ) {
        
        this.managedsystems=managedsystems;
        this.deviceid=deviceid;
        this.size=size;
        this.deviceinfo=deviceinfo;
    }
   
   
       // Property accessors
    @GenericGenerator(name="generator", strategy="native")
    @Id 
    @GeneratedValue(generator="generator")
    
    @Column(name="PHYSICALDISK_ID", unique=true, nullable=false )
    public Integer getPhysicaldiskId() {
        return physicaldiskId;
    }
        
    public void setPhysicaldiskId(Integer physicaldiskId) {
        this.physicaldiskId = physicaldiskId;
    }
    /**
     * Lazy many-to-one joined on MANAGEDSYSTEM_ID: the getter may hand back an uninitialised proxy
     * of the owning system that loads on first access.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="MANAGEDSYSTEM_ID")
    
    public ManagedsystemsDto getManagedsystems() {
        return managedsystems;
    }
        
    public void setManagedsystems(ManagedsystemsDto managedsystems) {
        this.managedsystems = managedsystems;
    }
    
    @Column(name="DEVICEID", length=128 )
    public String getDeviceid() {
        return deviceid;
    }
        
    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
    
    @Column(name="SIZE" )
    public Integer getSize() {
        return size;
    }
        
    public void setSize(Integer size) {
        this.size = size;
    }
    
    @Column(name="DEVICEINFO", length=128 )
    public String getDeviceinfo() {
        return deviceinfo;
    }
        
    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }
   

}
