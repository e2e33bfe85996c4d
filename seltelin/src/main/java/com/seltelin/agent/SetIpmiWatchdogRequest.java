package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.LittleEndianInteger;

/**
 * SetIpmiWatchdogRequest
 *
 * 
 */
public class SetIpmiWatchdogRequest extends SMCPRequest {
	
	// The packet type
	public static final byte HEADER_TYPE = (byte) 0x23;

	// Reference to the IpmiWatchdog object
	private IpmiWatchdog fIpmiWatchdog = null;
	
	// The payload size for this type of packet
	private int nPayloadSize = 0;
	
	/**
	 * Constructor
	 * 
	 * @param argIpmiWatchdog - the object reference to the watchdog settings for this
	 * SMCP request
	 */
	public SetIpmiWatchdogRequest (IpmiWatchdog argIpmiWatchdog) {
		// Payload is 12 bytes: a 4-byte enabled field, 4 bytes of inactive time and 4 bytes of
		// action. nPayloadSize must match.
		super (HEADER_TYPE, (short) 12, fRandomPacketId.nextInt());
		fIpmiWatchdog = argIpmiWatchdog;
		nPayloadSize = 12;
	}

	/**
	 * 
	 * @see com.seltelin.agent.SMCPRequest#getLittleEndianBytes()
	 */
	public byte[] getLittleEndianBytes() {
		byte [] data = null;
		
		if (fIpmiWatchdog != null) {
			byte [] temp = super.getLittleEndianBytes();
			// Bytes not written below stay zero from array creation.
			data = new byte[temp.length + nPayloadSize];

			// Copy off the sub header;
			int offset = 0;
			for (int j = 0; j < temp.length; j++) {
				data[offset] = temp[j];
				offset++;
			}
			
			ApiVersion.getLittleEndianBytes ();

			// Construct the rest of the packet from here
			int nOffset = offset;
		    LittleEndianInteger littleEndianInteger = new LittleEndianInteger ();

			// add the enabled flag followed by 3 bytes of padding
			data[nOffset] = fIpmiWatchdog.getIsEnabled ();
			nOffset += 4;
			
			// add the inactive time
			littleEndianInteger.setBigEndianValue(fIpmiWatchdog.getInactiveTime());
			byte [] bytes = littleEndianInteger.getLittleEndianBytes();
			
			// Inactive time is written at payload bytes 4 to 7, in the order LittleEndianInteger
			// returns them.
			data[nOffset] = bytes[0];
			nOffset++;
			data[nOffset] = bytes[1];
			nOffset++;
			data[nOffset] = bytes[2];
			nOffset++;
			data[nOffset] = bytes[3];
			nOffset++;
			
			// add the action
			littleEndianInteger.setBigEndianValue(fIpmiWatchdog.getAction());
			bytes = littleEndianInteger.getLittleEndianBytes();
			
			// Action is written at payload bytes 8 to 11, which ends exactly at nPayloadSize 12.
			data[nOffset] = bytes[0];
			nOffset++;
			data[nOffset] = bytes[1];
			nOffset++;
			data[nOffset] = bytes[2];
			nOffset++;
			data[nOffset] = bytes[3];
			nOffset++;
		}
		return data;
	}

	private SetIpmiWatchdogRequest () {}
}
