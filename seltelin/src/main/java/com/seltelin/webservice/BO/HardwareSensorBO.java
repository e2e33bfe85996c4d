/*
 * Carries one hardware sensor record into XML through XStream, as a HardwareSensor element with
 * the id written as an attribute. The constructor copies the record's fields, and the record
 * itself is kept out of the XML and handed back by the getter.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.HardwareSensorsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("HardwareSensor")
public class HardwareSensorBO {
	@XStreamOmitField
	private HardwareSensorsDto hwsDto = null;

	@XStreamAlias("id")
	@XStreamAsAttribute
	private int hardwareSensorId = -1;
	private Integer hardwareType;
	private String description;
	private String value;
	private Integer healthState;

	public HardwareSensorBO() {
	}

	public HardwareSensorBO(HardwareSensorsDto hwsDto) {
		// A null record copies nothing, so the id stays -1, the other fields stay null and the
		// getter returns null.
		if (hwsDto != null) {
			this.hwsDto = hwsDto;
			hardwareSensorId = hwsDto.getHardwareSensorId();
			hardwareType = hwsDto.getHardwareType();
			description = hwsDto.getDescription();
			value = hwsDto.getValue();
			healthState = hwsDto.getHealthState();
		}
	}

	public HardwareSensorsDto getHardwareSensorDto() {
		return hwsDto;
	}
}
