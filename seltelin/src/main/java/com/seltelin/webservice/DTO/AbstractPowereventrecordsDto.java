/*
 * Maps the shared columns of a power event entry tied to a managed system, inherited by concrete
 * entity subclasses through @MappedSuperclass. Mapping annotations are on the getters, which puts
 * Hibernate in property access, so each column is read and written through its getter and setter
 * pair. The constructors never set the id; the native generator fills it when the row is inserted.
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
public abstract class AbstractPowereventrecordsDto extends SyamBaseDto implements Serializable {


       // Fields    

     private   Integer  powereventrecordId;   
     private   ManagedsystemsDto  managedsystems;   
     /**
      * Wrapper types here and in eventdelta and eventtype let a null column value stay null
      * instead of failing to unbox.
      */
     private   Long     eventts;   
     private   Long     eventdelta;   
     private   Short    eventtype;   
    

       // Constructors

      
    public AbstractPowereventrecordsDto(){
    }
      
      
    /**
     * Leaves powereventrecordId null so the generator can assign it on the first save.
     */
    public AbstractPowereventrecordsDto( ManagedsystemsDto managedsystems, Long eventts, Long eventdelta, Short eventtype ) {
        
        this.managedsystems=managedsystems;
        this.eventts=eventts;
        this.eventdelta=eventdelta;
        this.eventtype=eventtype;
    }
   
   
       // Property accessors
    @GenericGenerator(name="generator", strategy="native")
    @Id 
    @GeneratedValue(generator="generator")
    
    @Column(name="POWEREVENTRECORD_ID", unique=true, nullable=false )
    public Integer getPowereventrecordId() {
        return powereventrecordId;
    }
        
    public void setPowereventrecordId(Integer powereventrecordId) {
        this.powereventrecordId = powereventrecordId;
    }
    /**
     * Lazy many-to-one joined on MANAGEDSYSTEM_ID; the owning system is only fetched when the
     * returned proxy is first touched.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="MANAGEDSYSTEM_ID")
    
    public ManagedsystemsDto getManagedsystems() {
        return managedsystems;
    }
        
    public void setManagedsystems(ManagedsystemsDto managedsystems) {
        this.managedsystems = managedsystems;
    }
    
    @Column(name="EVENTTS" )
    public Long getEventts() {
        return eventts;
    }
        
    public void setEventts(Long eventts) {
        this.eventts = eventts;
    }
    
    @Column(name="EVENTDELTA" )
    public Long getEventdelta() {
        return eventdelta;
    }
        
    public void setEventdelta(Long eventdelta) {
        this.eventdelta = eventdelta;
    }
    
    @Column(name="EVENTTYPE" )
    public Short getEventtype() {
        return eventtype;
    }
        
    public void setEventtype(Short eventtype) {
        this.eventtype = eventtype;
    }
   

}
