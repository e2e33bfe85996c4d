/*
 * Maps the shared columns of one RAID set under a RAID controller, for entity subclasses to
 * inherit; it is the many side of the raidsetses collection in AbstractRaidcontrollersDto. Mapping
 * sits on the getters, so Hibernate uses property access and takes property names from getter
 * names rather than field names. The id is assigned by the native generator on insert, never by
 * the constructors.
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
public abstract class AbstractRaidsetsDto extends SyamBaseDto implements Serializable {


       // Fields    

     private   Integer  raidsetId;   
     /**
      * The field name differs from the mapped property: Hibernate sees it as raidcontrollers
      * through getRaidcontrollers and setRaidcontrollers, and the controller's mappedBy depends on
      * that name.
      */
     private   RaidcontrollersDto  raidcontrollersDto;   
     private   Integer  status;   
     private   Integer  raidlevel;   
     private   Integer  size;   
     private   Integer  numdrives;   
     private   Integer  caching;   
     private   Integer  stripesize;   
     private   Integer  arraynum;   
    

       // Constructors

      
    public AbstractRaidsetsDto(){
    }
      
      
    /**
     * Sets the owning controller but does not add this set to that controller's raidsetses;
     * callers must add it there as well for both sides to agree in memory.
     */
    public AbstractRaidsetsDto( RaidcontrollersDto raidcontrollersDto, Integer status, Integer raidlevel, Integer size, Integer numdrives, Integer caching, Integer stripesize, Integer arraynum ) {
        
        this.raidcontrollersDto=raidcontrollersDto;
        this.status=status;
        this.raidlevel=raidlevel;
        this.size=size;
        this.numdrives=numdrives;
        this.caching=caching;
        this.stripesize=stripesize;
        this.arraynum=arraynum;
    }
   
   
       // Property accessors
    @GenericGenerator(name="generator", strategy="native")
    @Id 
    @GeneratedValue(generator="generator")
    
    @Column(name="RAIDSET_ID", unique=true, nullable=false )
    public Integer getRaidsetId() {
        return raidsetId;
    }
        
    public void setRaidsetId(Integer raidsetId) {
        this.raidsetId = raidsetId;
    }
    /**
     * Owning side of the link: the value from this getter is what Hibernate writes to
     * RAIDCONTROLLER_ID, and changes made only to the controller's collection do not set that
     * column. Lazy fetch returns a proxy until it is first touched.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="RAIDCONTROLLER_ID")
    
    public RaidcontrollersDto getRaidcontrollers() {
        return raidcontrollersDto;
    }
        
    public void setRaidcontrollers(RaidcontrollersDto raidcontrollersDto) {
        this.raidcontrollersDto = raidcontrollersDto;
    }
    
    @Column(name="STATUS" )
    public Integer getStatus() {
        return status;
    }
        
    public void setStatus(Integer status) {
        this.status = status;
    }
    
    @Column(name="RAIDLEVEL" )
    public Integer getRaidlevel() {
        return raidlevel;
    }
        
    public void setRaidlevel(Integer raidlevel) {
        this.raidlevel = raidlevel;
    }
    
    @Column(name="SIZE" )
    public Integer getSize() {
        return size;
    }
        
    public void setSize(Integer size) {
        this.size = size;
    }
    
    @Column(name="NUMDRIVES" )
    public Integer getNumdrives() {
        return numdrives;
    }
        
    public void setNumdrives(Integer numdrives) {
        this.numdrives = numdrives;
    }
    
    @Column(name="CACHING" )
    public Integer getCaching() {
        return caching;
    }
        
    public void setCaching(Integer caching) {
        this.caching = caching;
    }
    
    @Column(name="STRIPESIZE" )
    public Integer getStripesize() {
        return stripesize;
    }
        
    public void setStripesize(Integer stripesize) {
        this.stripesize = stripesize;
    }
    
    @Column(name="ARRAYNUM" )
    public Integer getArraynum() {
        return arraynum;
    }
        
    public void setArraynum(Integer arraynum) {
        this.arraynum = arraynum;
    }
   

}
