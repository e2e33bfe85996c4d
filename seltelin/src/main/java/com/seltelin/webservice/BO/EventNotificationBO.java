/*
 * Pairs the site identification with one event record. The SyamBaseSiteInfoBO constructor fills
 * the identification from the site DTO, and the event is nested as an EventRecord element inside
 * the SiteInfo element that XStream writes.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.EventrecordsDto;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * One event of the site uploaded to the Site Manager, with the site's identification.
 */
@XStreamAlias("SiteInfo")
public class EventNotificationBO extends SyamBaseSiteInfoBO {
	/**
	 * Keeps the serial version id out of the XML.
	 */
	@XStreamOmitField
	private static final long serialVersionUID = 1L;

	@XStreamAlias("EventRecord")
	private EventLogBO eventLogBo;

	public EventNotificationBO() {
	}

	public EventNotificationBO(SiteinfoDto siteInfoDto, EventrecordsDto eventRecordsDto) {
		super(siteInfoDto);
		// A null event DTO still yields an EventLogBO, only with empty fields.
		this.eventLogBo = new EventLogBO(eventRecordsDto);
	}

	public EventLogBO getEventLogBo() {
		return eventLogBo;
	}
}
