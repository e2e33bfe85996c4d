package com.seltelin.agent;

/**
 * SetBasicPowerOnInfo
 *
 * 
 */
public class SetBasicPowerOnInfoRequest extends SMCPRequest {
	
	// The packet type
	public static final byte HEADER_TYPE = (byte) 0x22;

	// Reference to the BasicPowerOnInfo object
	private BasicPowerOnInfo fBasicPowerOnInfo = null;
	
	/**
	 * Constructor
	 * 
	 * @param argBasicPowerOnInfo - the object reference to the basic power on information for this
	 * SMCP request
	 */
	public SetBasicPowerOnInfoRequest (BasicPowerOnInfo argBasicPowerOnInfo) {
		// A null argument throws here. The header length is taken from the info object's
		// fnPayloadLength.
		super (HEADER_TYPE, argBasicPowerOnInfo.fnPayloadLength, fRandomPacketId.nextInt());
		fBasicPowerOnInfo = argBasicPowerOnInfo;
	}

	/**
	 * 
	 * @see com.seltelin.agent.SMCPRequest#getLittleEndianBytes()
	 */
	public byte[] getLittleEndianBytes() {
		byte [] data = null;
		
		if (fBasicPowerOnInfo != null) {
			byte [] temp = super.getLittleEndianBytes();
			byte [] payload = fBasicPowerOnInfo.getLittleEndianBytes ();
			// Sized from the actual payload bytes. If they differ from fnPayloadLength, the
			// header's length no longer matches the packet.
			data = new byte[temp.length + payload.length];

			// Copy off the header
			int offset = 0;
			for (int j = 0; j < temp.length; j++) {
				data[offset] = temp[j];
				offset++;
			}
			
			// Copy off the payload
			offset = 0;
			for (int j = 0; j < payload.length; j++) {
				// The payload is placed directly after the header.
				data[offset + temp.length] = payload[j];
				offset++;
			}
		}
		return data;
	}

	private SetBasicPowerOnInfoRequest () {}
}
