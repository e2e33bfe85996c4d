/*
 * Maps the shared columns of an event log entry attached to a site, for entity subclasses to
 * inherit, and renders one entry as readable text. Mapping is on the getters, so Hibernate uses
 * property access throughout, and the id comes from the native generator on insert. Unlike the
 * other records here, the owner is a SiteinfoDto joined on SITE_ID rather than a managed system.
 * toString reads the fields directly and ends by formatting the linked site.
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
public abstract class AbstractSiteEventlogDto extends SyamBaseDto implements Serializable {


       // Fields    

     private   Integer  eventrecordId;   
     private   SiteinfoDto  siteinfo;   
     private   Long     eventts;   
     private   Long     agentts;   
     private   String   eventdescription;   
     /**
      * The category, type, level, resource and value columns are plain integers; this class
      * attaches no meaning to their codes and checks no range.
      */
     private   Integer  eventcategory;   
     private   Integer  eventtype;   
     private   Integer  eventlevel;   
     private   Integer  resourcetype;   
     private   Integer  resourceinstance;   
     private   Integer  resourcehealth;   
     private   Integer  currentvalue;   
     private   Integer  thresholdvalue;   
    

       // Constructors

      
    public AbstractSiteEventlogDto(){
    }
      
      
    /**
     * Takes every column except the id; all arguments, including siteinfo, are stored as given,
     * with null allowed.
     */
    public AbstractSiteEventlogDto( SiteinfoDto siteinfo, Long eventts, Long agentts, String eventdescription, Integer eventcategory, Integer eventtype, Integer eventlevel, Integer resourcetype, Integer resourceinstance, Integer resourcehealth, Integer currentvalue, Integer thresholdvalue ) {
        
        this.siteinfo=siteinfo;
        this.eventts=eventts;
        this.agentts=agentts;
        this.eventdescription=eventdescription;
        this.eventcategory=eventcategory;
        this.eventtype=eventtype;
        this.eventlevel=eventlevel;
        this.resourcetype=resourcetype;
        this.resourceinstance=resourceinstance;
        this.resourcehealth=resourcehealth;
        this.currentvalue=currentvalue;
        this.thresholdvalue=thresholdvalue;
    }
   
   
       // Property accessors
    @GenericGenerator(name="generator", strategy="native")
    @Id 
    @GeneratedValue(generator="generator")
    
    @Column(name="EVENTRECORD_ID", unique=true, nullable=false )
    public Integer getEventrecordId() {
        return eventrecordId;
    }
        
    public void setEventrecordId(Integer eventrecordId) {
        this.eventrecordId = eventrecordId;
    }
    /**
     * Lazy many-to-one on SITE_ID: the getter may return an uninitialised proxy, and toString
     * below touches it.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="SITE_ID")
    
    public SiteinfoDto getSiteinfo() {
        return siteinfo;
    }
        
    public void setSiteinfo(SiteinfoDto siteinfo) {
        this.siteinfo = siteinfo;
    }
    
    @Column(name="EVENTTS" )
    public Long getEventts() {
        return eventts;
    }
        
    public void setEventts(Long eventts) {
        this.eventts = eventts;
    }
    
    @Column(name="AGENTTS" )
    public Long getAgentts() {
        return agentts;
    }
        
    public void setAgentts(Long agentts) {
        this.agentts = agentts;
    }
    
    /**
     * The only column sized at 512 here; the length shapes generated DDL and is not checked by the
     * setter.
     */
    @Column(name="EVENTDESCRIPTION", length=512 )
    public String getEventdescription() {
        return eventdescription;
    }
        
    public void setEventdescription(String eventdescription) {
        this.eventdescription = eventdescription;
    }
    
    @Column(name="EVENTCATEGORY" )
    public Integer getEventcategory() {
        return eventcategory;
    }
        
    public void setEventcategory(Integer eventcategory) {
        this.eventcategory = eventcategory;
    }
    
    @Column(name="EVENTTYPE" )
    public Integer getEventtype() {
        return eventtype;
    }
        
    public void setEventtype(Integer eventtype) {
        this.eventtype = eventtype;
    }
    
    @Column(name="EVENTLEVEL" )
    public Integer getEventlevel() {
        return eventlevel;
    }
        
    public void setEventlevel(Integer eventlevel) {
        this.eventlevel = eventlevel;
    }
    
    @Column(name="RESOURCETYPE" )
    public Integer getResourcetype() {
        return resourcetype;
    }
        
    public void setResourcetype(Integer resourcetype) {
        this.resourcetype = resourcetype;
    }
    
    @Column(name="RESOURCEINSTANCE" )
    public Integer getResourceinstance() {
        return resourceinstance;
    }
        
    public void setResourceinstance(Integer resourceinstance) {
        this.resourceinstance = resourceinstance;
    }
    
    @Column(name="RESOURCEHEALTH" )
    public Integer getResourcehealth() {
        return resourcehealth;
    }
        
    public void setResourcehealth(Integer resourcehealth) {
        this.resourcehealth = resourcehealth;
    }
    
    @Column(name="CURRENTVALUE" )
    public Integer getCurrentvalue() {
        return currentvalue;
    }
        
    public void setCurrentvalue(Integer currentvalue) {
        this.currentvalue = currentvalue;
    }
    
    @Column(name="THRESHOLDVALUE" )
    public Integer getThresholdvalue() {
        return thresholdvalue;
    }
        
    public void setThresholdvalue(Integer thresholdvalue) {
        this.thresholdvalue = thresholdvalue;
    }
   
      @Override
      public String toString() {
          // Builds multi-line text with one "name : value" line per field; string concatenation
          // prints a null field as null. For eventrecordId 7, eventdescription "Fan failed" and
          // everything else null, the output begins "eventrecordId : 7", then "eventdescription :
          // Fan failed", then "eventts : null". The description comes second, not in field order,
          // and the lines are joined by newline characters with no trailing newline.
          String str = "eventrecordId : " + eventrecordId;
          str += "\neventdescription : " + eventdescription;
          str += "\neventts : " + eventts;
          str += "\nagentts : " + agentts;
          str += "\neventcategory : " + eventcategory;
          str += "\neventtype : " + eventtype;
          str += "\neventlevel : " + eventlevel;
          str += "\nresourcetype : " + resourcetype;
          str += "\nresourceinstance : " + resourceinstance;
          str += "\nresourcehealth : " + resourcehealth;
          str += "\ncurrentvalue : " + currentvalue;
          str += "\nthresholdvalue : " + thresholdvalue;
          // String.valueOf prints null for a missing site and otherwise calls the site's toString,
          // placed on a new line indented by a tab; on a lazy proxy this forces it to load, which
          // needs an open session.
          str += "\nsiteinfo : \n\t" + String.valueOf(siteinfo);
          return str;
   }
}
