/*
 * Maps the shared columns of a RAID controller belonging to a managed system, plus the two child
 * collections of its physical disks and RAID sets, for entity subclasses to inherit. Hibernate
 * uses property access here, so the getters carry the mapping and the setters receive loaded
 * values. The controller drives its children's lifecycle through cascade, while each child row
 * holds the foreign key named by mappedBy. Both collections load straight away with the controller
 * and are kept ordered by comparator classes named in @Sort.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@MappedSuperclass
public abstract class AbstractRaidcontrollersDto extends SyamBaseDto implements Serializable {


       // Fields    

     private   Integer  raidcontrollerId;   
     private   ManagedsystemsDto  managedsystems;   
     private   String   description;   
     private   Integer  numdrives;   
     private   Integer  numchannels;   
     private   Integer  numdevicesperchannel;   
     private   Integer  cachesize;   
     private   Integer  bbustate;   
     private   String   biosrevision;   
     private   String   fwrevision;   
     private   SortedSet<RaidphysicaldisksDto> raidphysicaldiskses = new TreeSet<RaidphysicaldisksDto>();   
     private   SortedSet<RaidsetsDto> raidsetses = new TreeSet<RaidsetsDto>();   
    

       // Constructors

      
    public AbstractRaidcontrollersDto(){
    }
      
      
    /**
     * The two sets are stored as given, not copied; passing null replaces the empty defaults with
     * null.
     */
    public AbstractRaidcontrollersDto( ManagedsystemsDto managedsystems, String description, Integer numdrives, Integer numchannels, Integer numdevicesperchannel, Integer cachesize, Integer bbustate, String biosrevision, String fwrevision, SortedSet<RaidphysicaldisksDto> raidphysicaldiskses, SortedSet<RaidsetsDto> raidsetses ) {
        
        this.managedsystems=managedsystems;
        this.description=description;
        this.numdrives=numdrives;
        this.numchannels=numchannels;
        this.numdevicesperchannel=numdevicesperchannel;
        this.cachesize=cachesize;
        this.bbustate=bbustate;
        this.biosrevision=biosrevision;
        this.fwrevision=fwrevision;
        this.raidphysicaldiskses=raidphysicaldiskses;
        this.raidsetses=raidsetses;
    }
   
   
       // Property accessors
    @GenericGenerator(name="generator", strategy="native")
    @Id 
    @GeneratedValue(generator="generator")
    
    @Column(name="RAIDCONTROLLER_ID", unique=true, nullable=false )
    public Integer getRaidcontrollerId() {
        return raidcontrollerId;
    }
        
    public void setRaidcontrollerId(Integer raidcontrollerId) {
        this.raidcontrollerId = raidcontrollerId;
    }
    /**
     * Lazy many-to-one on MANAGEDSYSTEM_ID; the returned owner may be a proxy that loads on first
     * access.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="MANAGEDSYSTEM_ID")
    
    public ManagedsystemsDto getManagedsystems() {
        return managedsystems;
    }
        
    public void setManagedsystems(ManagedsystemsDto managedsystems) {
        this.managedsystems = managedsystems;
    }
    
    @Column(name="DESCRIPTION", length=128 )
    public String getDescription() {
        return description;
    }
        
    public void setDescription(String description) {
        this.description = description;
    }
    
    @Column(name="NUMDRIVES" )
    public Integer getNumdrives() {
        return numdrives;
    }
        
    public void setNumdrives(Integer numdrives) {
        this.numdrives = numdrives;
    }
    
    @Column(name="NUMCHANNELS" )
    public Integer getNumchannels() {
        return numchannels;
    }
        
    public void setNumchannels(Integer numchannels) {
        this.numchannels = numchannels;
    }
    
    @Column(name="NUMDEVICESPERCHANNEL" )
    public Integer getNumdevicesperchannel() {
        return numdevicesperchannel;
    }
        
    public void setNumdevicesperchannel(Integer numdevicesperchannel) {
        this.numdevicesperchannel = numdevicesperchannel;
    }
    
    @Column(name="CACHESIZE" )
    public Integer getCachesize() {
        return cachesize;
    }
        
    public void setCachesize(Integer cachesize) {
        this.cachesize = cachesize;
    }
    
    @Column(name="BBUSTATE" )
    public Integer getBbustate() {
        return bbustate;
    }
        
    public void setBbustate(Integer bbustate) {
        this.bbustate = bbustate;
    }
    
    @Column(name="BIOSREVISION", length=128 )
    public String getBiosrevision() {
        return biosrevision;
    }
        
    public void setBiosrevision(String biosrevision) {
        this.biosrevision = biosrevision;
    }
    
    @Column(name="FWREVISION", length=128 )
    public String getFwrevision() {
        return fwrevision;
    }
        
    public void setFwrevision(String fwrevision) {
        this.fwrevision = fwrevision;
    }
    @OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER, mappedBy="raidcontrollers" )
    @Fetch(value = FetchMode.SELECT)
    @Sort(type = SortType.COMPARATOR, comparator = RaidphysicaldisksDto.class )
    public SortedSet<RaidphysicaldisksDto> getRaidphysicaldiskses() {
        return raidphysicaldiskses;
    }
        
    /**
     * Replaces the whole set reference; Hibernate also calls this on load with its own tracked
     * sorted set.
     */
    public void setRaidphysicaldiskses(SortedSet<RaidphysicaldisksDto> raidphysicaldiskses) {
        this.raidphysicaldiskses = raidphysicaldiskses;
    }
    /**
     * Same ownership as the disks: each RaidsetsDto row holds RAIDCONTROLLER_ID, reached through
     * its getRaidcontrollers property, so renaming that getter or its setter breaks this mappedBy.
     * Cascade and eager select loading work as for the disks, with RaidsetsDto as comparator.
     */
    @OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER, mappedBy="raidcontrollers" )
    @Fetch(value = FetchMode.SELECT)
    @Sort(type = SortType.COMPARATOR, comparator = RaidsetsDto.class )
    public SortedSet<RaidsetsDto> getRaidsetses() {
        return raidsetses;
    }
        
    public void setRaidsetses(SortedSet<RaidsetsDto> raidsetses) {
        this.raidsetses = raidsetses;
    }
   

}
