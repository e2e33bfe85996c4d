package com.seltelin.agent;

/**
 * SetBIOSManagementInfoRequest
 *
 * 
 */
public class SetBIOSManagementInfoRequest extends SMCPRequest {
	// Reference to the BIOSManagementInfo object
	private BIOSManagementInfo fBIOSManagementInfo = null;
	
	/**
	 * Constructor
	 * 
	 * @param argBIOSManagementInfo - the object reference to the bios management information for this
	 * SMCP request
	 */
	public SetBIOSManagementInfoRequest (BIOSManagementInfo argBIOSManagementInfo) {
		// Type and length are fixed, whatever the payload object produces. A null argument is
		// accepted and makes getLittleEndianBytes() return null.
		super ((byte) 41, (short) 416, fRandomPacketId.nextInt());
		fBIOSManagementInfo = argBIOSManagementInfo;
	}

	/**
	 * Method to convert this object into a byte array in little endian format.
	 * 
	 * @return byte [] containing the information for this packet in little endian format.
	 */
	public byte[] getLittleEndianBytes() {
		byte [] data = null;
		
		if (fBIOSManagementInfo != null) {
			byte [] temp = super.getLittleEndianBytes();
			byte [] payload = fBIOSManagementInfo.getLittleEndianBytes ();
			// The length comes from the arrays returned, not the 416 declared in the header. A
			// different payload size makes them disagree.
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
				data[offset + temp.length] = payload[j];
				offset++;
			}
		}
		return data;
	}

	private SetBIOSManagementInfoRequest () {}
}
