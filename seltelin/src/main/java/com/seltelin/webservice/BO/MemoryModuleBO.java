/*
 * Wraps one MemorymodulesDto as a flat XStream "MemoryModule" element whose id becomes an
 * attribute. It copies location, size and label into its own fields and keeps the source DTO
 * reference, which XStream skips, for callers that need it back.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.MemorymodulesDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("MemoryModule")
public class MemoryModuleBO {

    /**
     * Stays null after the no-argument constructor or a null argument, so getMemoryModuleDto
     * returns null in those cases.
     */
    @XStreamOmitField
    MemorymodulesDto mmDto = null;
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    private int memoryModuleId = -1;
    
    private String location = null;
    private int size = 0;
    private String label = null;

    
    public MemoryModuleBO() {}
    
    public MemoryModuleBO(MemorymodulesDto mmDto)
    {
        // Without a DTO the defaults remain: id -1, size 0, location and label null.
        if (mmDto != null)
        {
            this.mmDto = mmDto;
            setMemoryModuleId(mmDto.getMemorymoduleId());
            setLocation(mmDto.getLocation());
            setSize(mmDto.getSize());
            setLabel(mmDto.getLabel());
        }
    }
    
    public MemorymodulesDto getMemoryModuleDto() { return this.mmDto; }

    public int getMemoryModuleId() {
        return memoryModuleId;
    }
    public void setMemoryModuleId(int memoryModuleId) {
        this.memoryModuleId = memoryModuleId;
    }

    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }

    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    
}
