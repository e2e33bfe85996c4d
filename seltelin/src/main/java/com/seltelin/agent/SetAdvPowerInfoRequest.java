package com.seltelin.agent;

/**
 * SetAdvPowerInfoRequest
 *
 * 
 */
public class SetAdvPowerInfoRequest extends SMCPRequest {
	
	// The packet type
	public static final byte HEADER_TYPE = (byte) 0x21;

	// Reference to the AdvPowerInfo object
	private AdvPowerInfo fAdvPowerInfo = null;
	
	/**
	 * Constructor
	 * 
	 * @param argAdvPowerInfo - the object reference to the advanced power information for this
	 * SMCP request
	 */
	public SetAdvPowerInfoRequest (AdvPowerInfo argAdvPowerInfo) {
		// Dereferences the argument, so a null AdvPowerInfo throws here. The header length comes
		// from fnPayloadLength.
		super (HEADER_TYPE, argAdvPowerInfo.fnPayloadLength, fRandomPacketId.nextInt());
		fAdvPowerInfo = argAdvPowerInfo;
	}

	/**
	 * 
	 * @see com.seltelin.agent.SMCPRequest#getLittleEndianBytes()
	 */
	public byte[] getLittleEndianBytes() {
		byte [] data = null;
		
		// Only null when built without an AdvPowerInfo; then null is returned instead of a packet.
		if (fAdvPowerInfo != null) {
			byte [] temp = super.getLittleEndianBytes();
			byte [] payload = fAdvPowerInfo.getLittleEndianBytes ();
			// Sized from the actual payload bytes, not fnPayloadLength, so the two must agree for
			// the header to describe the packet.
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

	private SetAdvPowerInfoRequest () {}
}
