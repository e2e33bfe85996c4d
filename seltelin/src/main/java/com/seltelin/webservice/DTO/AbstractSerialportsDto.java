/*
 * Maps the shared columns of a serial port record belonging to a managed system, inherited by
 * entity subclasses through @MappedSuperclass. Annotations on the getters put Hibernate in
 * property access, so columns are read and written through the accessor pairs. Both constructors
 * leave the id null until the native generator assigns it on insert.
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
public abstract class AbstractSerialportsDto extends SyamBaseDto implements Serializable {


       // Fields    

     private   Integer  serialportId;   
     private   ManagedsystemsDto  managedsystems;   
     private   String   name;   
     private   Integer  maxbaud;   
    

       // Constructors

      
    public AbstractSerialportsDto(){
    }
      
      
    /**
     * Sets the many-to-one side, whose value Hibernate writes to MANAGEDSYSTEM_ID; the id is left
     * for the generator.
     */
    public AbstractSerialportsDto( ManagedsystemsDto managedsystems, String name, Integer maxbaud ) {
        
        this.managedsystems=managedsystems;
        this.name=name;
        this.maxbaud=maxbaud;
    }
   
   
       // Property accessors
    @GenericGenerator(name="generator", strategy="native")
    @Id 
    @GeneratedValue(generator="generator")
    
    @Column(name="SERIALPORT_ID", unique=true, nullable=false )
    public Integer getSerialportId() {
        return serialportId;
    }
        
    public void setSerialportId(Integer serialportId) {
        this.serialportId = serialportId;
    }
    /**
     * Lazy fetch: the returned system may be a proxy that loads on first access.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="MANAGEDSYSTEM_ID")
    
    public ManagedsystemsDto getManagedsystems() {
        return managedsystems;
    }
        
    public void setManagedsystems(ManagedsystemsDto managedsystems) {
        this.managedsystems = managedsystems;
    }
    
    @Column(name="NAME", length=128 )
    public String getName() {
        return name;
    }
        
    public void setName(String name) {
        this.name = name;
    }
    
    @Column(name="MAXBAUD" )
    public Integer getMaxbaud() {
        return maxbaud;
    }
        
    public void setMaxbaud(Integer maxbaud) {
        this.maxbaud = maxbaud;
    }
   

}
