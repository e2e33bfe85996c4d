package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

/**
 * The request object for reading one custom alert.
 */

public class GetCustomAlertInfoRequest extends SMCPRequest {

	private int nIndex = 0;

	/**
	 * Creates a request for the custom alert at the given index.
	 * 
	 * @param index the index
	 */
	public GetCustomAlertInfoRequest(int index) {
		// Payload length 6 is the 2-byte extended type plus the 4-byte index. It must match the
		// payload built below.
		super(CustomAlertInfo.GET_EXTENDED_HEADER_TYPE, (short) 6, 
				SMCPRequest.fRandomPacketId.nextInt());
		
		this.nIndex = index;
	}
	
	
	
	/**
	 * Builds the message: the header followed by the extended type and the alert index.
	 * 
	 * @return byte[] The complete request message
	 */
	public byte[] getLittleEndianBytes() {
		
		// vars
		byte[] payload;
		byte[] theWholeShBang;
		byte[] temp;
		int i, j, offset;
		LittleEndianShort les;
		LittleEndianInteger lei;
		byte[] header = super.getLittleEndianBytes();
		
		payload = new byte[6];
		lei = new LittleEndianInteger(0);
		les = new LittleEndianShort((short) 0);
		
		// assign the payload
		offset = 0;
		// Extended type 3 fills bytes 0 and 1, little-endian.
		les.setBigEndianValue((short) 3);
		temp = les.getLittleEndianBytes();
		payload[offset++] = temp[0];
		payload[offset++] = temp[1];
		
		// The alert index fills bytes 2 to 5 as a little-endian int.
		lei.setBigEndianValue(this.nIndex);
		temp = lei.getLittleEndianBytes();
		payload[offset++] = temp[0];
		payload[offset++] = temp[1];
		payload[offset++] = temp[2];
		payload[offset++] = temp[3];
		
		// assign the psuedoMessage
		theWholeShBang = new byte[header.length + payload.length];
		for (i = 0; i < header.length; i++)
			theWholeShBang[i] = header[i];
		j = 0;
		while (j < payload.length) 
			theWholeShBang[i++] = payload[j++];
			
		
		return theWholeShBang;
	}

	private GetCustomAlertInfoRequest() {
	}
	
}
