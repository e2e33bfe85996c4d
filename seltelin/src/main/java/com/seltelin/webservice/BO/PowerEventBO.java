/*
 * Holds one power event record copied from a PowereventrecordsDto: record id, owning managed
 * system id, timestamp, delta and type, with the record id written as an XStream attribute. The
 * source DTO is kept but left out of the XML. PowerEventsUploadBO creates one of these for each
 * record it uploads.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.PowereventrecordsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class PowerEventBO extends SyamBaseBO {

    @XStreamOmitField
    private static final long serialVersionUID = 1586629178999009492L;
    
    @XStreamOmitField
    private PowereventrecordsDto perDto = null;
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    private Integer powerEventRecordId;

    private String managedSystemId;
    private Long eventTS;
    /**
     * Keeps -1 when the DTO's delta is null, so a record without a delta reads -1 instead of null;
     * the other copied fields have no default.
     */
    private Long eventDelta = -1L;
    private Short eventType;
        
    public PowerEventBO() {}
    
    public PowerEventBO(PowereventrecordsDto powerEventDto)
    {
        if (powerEventDto != null)
        {
            // Save the reference to the original raw object
            this.perDto = powerEventDto;
            
            this.powerEventRecordId = powerEventDto.getPowereventrecordId();
            // The DTO must reference its managed system, because the id is read through
            // getManagedsystems() with no null check.
            this.managedSystemId = powerEventDto.getManagedsystems().getManagedsystemId();
            this.eventTS = powerEventDto.getEventts();
            // Only eventdelta is checked for null; the other values are copied unchecked.
            if (powerEventDto.getEventdelta() != null) { this.eventDelta = powerEventDto.getEventdelta(); }
            this.eventType = powerEventDto.getEventtype();

        }
    }

    public PowereventrecordsDto getPowerEventDto() {
        return this.perDto;
    }

    public Integer getPowerEventRecordId() {
        return powerEventRecordId;
    }
    public void setPowerEventRecordId(Integer powerEventRecordId) {
        this.powerEventRecordId = powerEventRecordId;
    }

    public String getManagedSystemId() {
        return managedSystemId;
    }
    public void setManagedSystemId(String managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public Long getEventTS() {
        return eventTS;
    }
    public void setEventTS(Long eventTS) {
        this.eventTS = eventTS;
    }

    public Long getEventDelta() {
        return eventDelta;
    }
    public void setEventDelta(Long eventDelta) {
        this.eventDelta = eventDelta;
    }

    public Short getEventType() {
        return eventType;
    }
    public void setEventType(Short eventType) {
        this.eventType = eventType;
    }

    
}
