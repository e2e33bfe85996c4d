/*
 * Presents a PendingJobsDto as a job with type, status, timestamp, event record and items, reading
 * and writing straight through to the wrapped DTO instead of copying values. Each item getter
 * builds a fresh list from the DTO's item list in its order, and setPendingJobDetails goes the
 * other way, unwrapping detail BOs back into DTOs. Every accessor dereferences the DTO, so it must
 * be present before any of them is called.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.PendingJobItemsDto;
import com.seltelin.webservice.DTO.PendingJobsDto;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PendingJobBO extends SyamBaseBO {
    @XStreamOmitField
    private static Logger log=Logger.getLogger(PendingJobBO.class);
    @XStreamOmitField
    private static final long serialVersionUID = -8010158040421052102L;
    /**
     * The only instance state; every getter and setter below reads or writes this DTO, and XStream
     * leaves it out of the output.
     */
    @XStreamOmitField
    private PendingJobsDto pendingJobDto = null;
    
    public PendingJobBO()
    {
        // A new job gets a DTO stamped with the current time in milliseconds, so getJobTS works
        // right away.
        pendingJobDto = new PendingJobsDto();
        pendingJobDto.setJobts(new Date().getTime());
    }

    public PendingJobBO(PendingJobsDto pendingJobDto)
    {
        // A null argument leaves pendingJobDto null; the delegating accessors then need
        // setPendingJobDto to supply one first.
        if (pendingJobDto != null)
        {
            this.pendingJobDto = pendingJobDto;
        }
    }
    
    public PendingJobsDto getPendingJobDto() 
    { 
        return this.pendingJobDto; 
    }

    public void setPendingJobDto(PendingJobsDto pendingJobDto) {
        this.pendingJobDto = pendingJobDto;
    }
    
    public Short getJobType() {
        return pendingJobDto.getJobtype();
    }

    public void setJobType(Short jobType) {
        // jobType must be non-null because intValue is called on it for logging; the second line
        // reads the value back from the DTO after storing it.
        log.debug("Job Type Being Set : " + jobType.intValue());
        pendingJobDto.setJobtype(jobType);
        log.debug("Job Type From Dto : " + pendingJobDto.getJobtype().intValue());
       
    }

    public Short getJobStatus() {
        return pendingJobDto.getJobstatus();
    }

    public void setJobStatus(Short jobStatus) {
        pendingJobDto.setJobstatus(jobStatus);
    }

    public Date getJobTS() {
        // Builds a new Date from the stored milliseconds on each call, so changing the returned
        // Date does not alter the DTO; the stored timestamp must be non-null.
        return new Date(pendingJobDto.getJobts().longValue());
    }

    public Integer getPendingJobId() {
        return pendingJobDto.getPendingjobId();
    }
    
    public SiteEventlogBO getEventRecord()
    {
        // Only a missing DTO yields null; otherwise the DTO's event record is wrapped in a new
        // SiteEventlogBO on every call.
        if (pendingJobDto != null)
        {
            return new SiteEventlogBO(pendingJobDto.getEventrecord());
        }
        
        return null;
    }
    
    public void setEventRecord(SiteEventlogBO siteEventLog)
    {
        // A null argument is ignored, and the DTO's current event record is left unchanged.
        if (siteEventLog != null)
        {
            pendingJobDto.setEventrecord(siteEventLog.getSiteEventLogDto());
        }
    }
    
    // This method converts List<PendingJobItemsDto> to List<PendingJobDetailsBO>
    public List<PendingJobDetailsBO> getPendingJobDetails()
    {
        // Returns null only when no DTO is held; an empty item list gives an empty list, and three
        // items give three detail BOs that share those item DTOs, so changes made through them
        // reach this job's items.
        if (pendingJobDto != null)
        {
            List<PendingJobDetailsBO> pendingJobDetailsBoList = new ArrayList<PendingJobDetailsBO>();

            Iterator<PendingJobItemsDto> pjdDtoIter = pendingJobDto.getPendingJobItemList().iterator();
            while(pjdDtoIter.hasNext())
            {
                PendingJobItemsDto pendingJobItemsDto = pjdDtoIter.next();
                PendingJobDetailsBO pendingJobDetailsBO = new PendingJobDetailsBO(pendingJobItemsDto);
                pendingJobDetailsBoList.add(pendingJobDetailsBO);
            }

            return pendingJobDetailsBoList;        
        }

        return null;
    }
    
    /**
     * Collects each item's managed system id in item order, keeping duplicates and nulls, so the
     * list size equals the item count.
     */
    public List<String> getPendingManagedSystemsList()
    {
    	if (pendingJobDto != null)
        {
    		List<String> pendingManagedSystemsList = new ArrayList<String>();

            Iterator<PendingJobItemsDto> pjdDtoIter = pendingJobDto.getPendingJobItemList().iterator();
            while(pjdDtoIter.hasNext())
            {
                PendingJobItemsDto pendingJobItemsDto = pjdDtoIter.next();
                pendingManagedSystemsList.add(pendingJobItemsDto.getManagedsystemId());
            }

            return pendingManagedSystemsList;        
        }

        return null;
    }
    
    // This method converts List<PendingJobItemsDto> to List<PendingJobItemsDto.extraData>
    public List<String> getPendingJobItemsExtraData()
    {
        if (this.pendingJobDto != null)
        {
            List<String> pendingJobItemExtraDataList = new ArrayList<String>();

            Iterator<PendingJobItemsDto> pjdDtoIter = pendingJobDto.getPendingJobItemList().iterator();
            while(pjdDtoIter.hasNext())
            {
                PendingJobItemsDto pendingJobDetailsDto = pjdDtoIter.next();
                pendingJobItemExtraDataList.add(pendingJobDetailsDto.getExtraData());
            }

            return pendingJobItemExtraDataList;        
        }

        return null;
    }
    
    // This method converts List<PendingJobItemsDto.itemId> to List<EventId>
    public List<Integer> getPendingEventIdList()
    {
        if (this.pendingJobDto != null)
        {
            List<Integer> pendingJobItemEventIdList = new ArrayList<Integer>();

            Iterator<PendingJobItemsDto> pjdDtoIter = pendingJobDto.getPendingJobItemList().iterator();
            while(pjdDtoIter.hasNext())
            {
                PendingJobItemsDto pendingJobDetailsDto = pjdDtoIter.next();
                pendingJobItemEventIdList.add(pendingJobDetailsDto.getItemId());
            }

            return pendingJobItemEventIdList;        
        }

        return null;
    }
    
    public void setPendingJobDetails(List<PendingJobDetailsBO> argPendingJobDetailsList)
    {
        // argPendingJobDetailsList must be non-null because its size is logged first; the DTO's
        // previous item list is replaced rather than merged, with each detail BO contributing its
        // own item DTO reference.
        log.debug("PendingJobBO.java -> argPendingJobDetailsList.size(): " + argPendingJobDetailsList.size());
        List<PendingJobItemsDto> pendingJobItemsDtoList = new ArrayList<PendingJobItemsDto>();
        Iterator<PendingJobDetailsBO> pendingJobDetailsBoIter = argPendingJobDetailsList.iterator();
        while(pendingJobDetailsBoIter.hasNext())
        {
            PendingJobItemsDto pendingJobItemsDto = new PendingJobItemsDto();
            pendingJobItemsDto = pendingJobDetailsBoIter.next().getPendingJobItemsDto();
            pendingJobItemsDtoList.add(pendingJobItemsDto);
            log.debug("PendingJobBO.java -> pendingJobItemsDtoList size: " + pendingJobItemsDtoList.size());
        }
        pendingJobDto.setPendingJobItemList(pendingJobItemsDtoList);
    }
}
