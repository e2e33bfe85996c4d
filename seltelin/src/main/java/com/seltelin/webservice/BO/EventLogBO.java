/*
 * Copies one event record from its persistence DTO into a flat object that XStream writes as an
 * EventRecord element, with the record id as the id attribute. The copy is made once, in the
 * constructor, and the class has no setters. Each field is an immutable String, Integer or Long,
 * so later changes to the DTO do not reach this object.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.EventrecordsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Flat copy of one EVENTRECORDS row.
 */
@XStreamAlias("EventRecord")
public class EventLogBO {
	@XStreamAlias("id")
	@XStreamAsAttribute
	private Integer eventRecordId;
	private String managedSystemId;
	private Long eventTS;
	private Long agentTS;
	private String eventDescription;
	private Integer eventCategory;
	private Integer eventType;
	private Integer eventLevel;
	private Integer resourceType;
	private Integer resourceInstance;
	private Integer resourceHealth;
	private Integer currentValue;
	private Integer thresholdValue;

	public EventLogBO() {
	}

	public EventLogBO(EventrecordsDto dto) {
		// A null DTO leaves every field null, which gives an empty element.
		if (dto != null) {
			eventRecordId = dto.getEventrecordId();
			// The managed system is a linked entity, so only its GUID string is kept; a record
			// with no linked system keeps managedSystemId null.
			if (dto.getManagedsystems() != null) {
				managedSystemId = dto.getManagedsystems().getManagedsystemId();
			}
			eventTS = dto.getEventts();
			agentTS = dto.getAgentts();
			eventDescription = dto.getEventdescription();
			eventCategory = dto.getEventcategory();
			eventType = dto.getEventtype();
			eventLevel = dto.getEventlevel();
			resourceType = dto.getResourcetype();
			resourceInstance = dto.getResourceinstance();
			resourceHealth = dto.getResourcehealth();
			currentValue = dto.getCurrentvalue();
			thresholdValue = dto.getThresholdvalue();
		}
	}
}
