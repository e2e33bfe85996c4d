/*
 * Holds one serial port's id, name and maximum baud for XStream output as a "SerialPort" element,
 * with the id as an attribute. The DTO constructor copies those values and keeps the DTO, which is
 * not serialized.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SerialportsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("SerialPort")
public class SerialPortBO {
    @XStreamOmitField	
	private SerialportsDto spDto = null;
	
	@XStreamAlias("id")
	@XStreamAsAttribute
	private int serialPortId = -1;
	private String name = null;
	private int maxBaud = 0;
	
	public SerialPortBO(){
		
	}
	
	
	public SerialPortBO(SerialportsDto serialPortsDto){
		// With a null DTO the object keeps id -1, a null name and a max baud of 0.
		if(serialPortsDto != null) {
			this.spDto = serialPortsDto;
			setSerialPortId(serialPortsDto.getSerialportId());
			setName(serialPortsDto.getName());
			setMaxBaud(serialPortsDto.getMaxbaud());
		}
	}


	/* Accessor methods */
	public SerialportsDto getSerialPortDto() {
		// Returns the constructor's DTO, so it does not reflect later setter changes.
		return spDto;
	}

	public int getSerialPortId() {
		return serialPortId;
	}

	public void setSerialPortId(int serialPortId) {
		this.serialPortId = serialPortId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMaxBaud() {
		return maxBaud;
	}

	public void setMaxBaud(int maxBaud) {
		this.maxBaud = maxBaud;
	}
}
