/*
 * Exposes one PendingJobItemsDto as item id, managed system id, event item id and extra data,
 * reading and writing through to the wrapped DTO rather than copying. PendingJobBO builds these
 * around its item DTOs and unwraps them again when its item list is replaced.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.PendingJobItemsDto;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import org.apache.log4j.Logger;

public class PendingJobDetailsBO extends SyamBaseBO {
    @XStreamOmitField
    private static Logger log=Logger.getLogger(PendingJobDetailsBO.class);

    @XStreamOmitField
    private static final long serialVersionUID = 7302402278717286569L;
    
    @XStreamOmitField
    private PendingJobItemsDto pendingJobItemsDto;
    
    public PendingJobDetailsBO()
    {
        pendingJobItemsDto = new PendingJobItemsDto();
    }
    
    public PendingJobDetailsBO(PendingJobItemsDto pendingJobItemsDto)
    {
        // Stores the given reference as is; with a null DTO every delegating accessor throws
        // NullPointerException until setPendingJobItemsDto supplies one.
        this.pendingJobItemsDto = pendingJobItemsDto;
    }

    public PendingJobItemsDto getPendingJobItemsDto()
    {
        return this.pendingJobItemsDto;
    }

    public void setPendingJobItemsDto(PendingJobItemsDto pendingJobDetailsDto)
    {
        this.pendingJobItemsDto = pendingJobDetailsDto;
    }

    public Integer getPendingjobitemId()
    {
        return pendingJobItemsDto.getPendingjobitemId();
    }

    public void setPendingjobitemId(Integer pendingJobItemId)
    {
        pendingJobItemsDto.setPendingjobitemId(pendingJobItemId);
    }

    public Integer getPendingJobId()
    {
        // Reads the id through the item's parent job, so the item DTO must have its pendingjob
        // set; setPendingJobId does not change it.
        return pendingJobItemsDto.getPendingjob().getPendingjobId();
    }

    public void setPendingJobId(Integer pendingJobId)
    {
        // This is not stored in the PendingJobItemsDto
    }

    public String getManagedSystemId()
    {
        // Only a null id triggers the warning and the null result; an empty string is returned as
        // is, with no warning.
        if (pendingJobItemsDto.getManagedsystemId() != null)
        {
            return pendingJobItemsDto.getManagedsystemId();
        }
        
        log.warn("PendingJobDetailsBO.getManagedSystemId is Null/Empty.");
        
        return null;
    }

    public void setManagedSystemId(String managedSystemId)
    {
        pendingJobItemsDto.setManagedsystemId(managedSystemId);
    }

    public Integer getItemId()
    {
        return pendingJobItemsDto.getItemId();
    }

    public void setItemId(Integer itemId)
    {
        pendingJobItemsDto.setItemId(itemId);
    }

    public String getExtraData()
    {
        return pendingJobItemsDto.getExtraData();
    }

    public void setExtraData(String extraData)
    {
        pendingJobItemsDto.setExtraData(extraData);
    }
}
