/*
 * Holds one slot's id, usage status as text and name for XStream output as a "Slot" element, with
 * the id as an attribute. The values are filled from a slot DTO, which is kept but not serialized.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SlotsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("Slot")
public class SlotBO {
    @XStreamOmitField	
	private SlotsDto slotDto = null;
	
	@XStreamAlias("id")
	@XStreamAsAttribute
	private int slotId = 0;
	private String useStatus = null;
	private String name = null;
	
	public SlotBO(){
		
	}
	
	
	public SlotBO(SlotsDto slotsDto){
		if(slotsDto != null) {
			this.slotDto = slotsDto;
			setSlotId(slotsDto.getSlotId());
			// The status is turned into text with toString, so a null status on the DTO throws
			// NullPointerException.
			setUseStatus(slotsDto.getStatus().toString());
			// The name comes from the DTO's system slot id, not from a name field.
			setName(slotsDto.getSystemslotid());
		}
	}



	/* Accessor methods */
	public SlotsDto getSlotDto() {
		return slotDto;
	}

	public int getSlotId() {
		return slotId;
	}

	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	public String getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
