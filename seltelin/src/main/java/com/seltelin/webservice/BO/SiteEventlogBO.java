/*
 * Wraps a site event log DTO and exposes its record id, site, timestamp, description and category
 * through accessors that delegate to it. Every read and write goes straight to that DTO, and the
 * class declares no other instance fields. The DTO is left out of XStream output.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteEventlogDto;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class SiteEventlogBO extends SyamBaseBO{
	   
	@XStreamOmitField	
	private static final long serialVersionUID = 2461768185102519920L;
    
	@XStreamOmitField
	private SiteEventlogDto siteEventLogDto;
	
	public SiteEventlogBO(){
		// The no-arg constructor supplies an empty DTO so that the delegating setters have a
		// target.
		this.siteEventLogDto = new SiteEventlogDto();
	}
	
	public SiteEventlogBO(SiteEventlogDto siteEventlogDto){
		// A null argument leaves siteEventLogDto null, and any delegating accessor then throws
		// NullPointerException.
		if(siteEventlogDto != null) {
			setSiteEventLogDto(siteEventlogDto);
		}
	}
	
	
	/* Accessor methods */
	public SiteEventlogDto getSiteEventLogDto() {
		return siteEventLogDto;
	}
	public void setSiteEventLogDto(SiteEventlogDto siteEventLogDto) {
		this.siteEventLogDto = siteEventLogDto;
	}
	public Integer getEventrecordId() {
		return siteEventLogDto.getEventrecordId();
	}
	public SiteinfoDto getSiteInfoDto() {
		return siteEventLogDto.getSiteinfo();
	}
	public void setSiteInfoDto(SiteinfoDto siteInfoDto) {
		siteEventLogDto.setSiteinfo(siteInfoDto);
	}
	public Long getEventTS() {
		return siteEventLogDto.getEventts();
	}
	public void setEventTS(Long eventTS) {
		siteEventLogDto.setEventts(eventTS);
	}
	public String getEventDescription() {
		return siteEventLogDto.getEventdescription();
	}
	public void setEventDescription(String eventDescription) {
		siteEventLogDto.setEventdescription(eventDescription);
	}
	public Integer getEventCategory() {
		return siteEventLogDto.getEventcategory();
	}
	public void setEventCategory(Integer eventCategory) {
		siteEventLogDto.setEventcategory(eventCategory);
	}
}
