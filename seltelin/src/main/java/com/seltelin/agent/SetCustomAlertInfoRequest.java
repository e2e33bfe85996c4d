package com.seltelin.agent;

/**
 * SetCustomAlertInfoRequest
 *
 * 
 */
public class SetCustomAlertInfoRequest extends SMCPRequest {
	// Reference to the CustomAlertInfo object
	private CustomAlertInfo fCustomAlertInfo = null;
	
	/**
	 * Constructor
	 * 
	 * @param argCustomAlertInfo - the object reference to the custom alert information for this
	 * SMCP request
	 */
	public SetCustomAlertInfoRequest (CustomAlertInfo argCustomAlertInfo) {
		// Type and length are fixed. A null argument is accepted and makes getLittleEndianBytes()
		// return null.
		super ((byte) 40, (short) 1364, fRandomPacketId.nextInt());
		fCustomAlertInfo = argCustomAlertInfo;
	}

	/**
	 * Method to convert this object into a byte array in little endian format.
	 * 
	 * @return byte [] containing the information for this packet in little endian format.
	 */
	public byte[] getLittleEndianBytes() {
		byte [] data = null;
		
		if (fCustomAlertInfo != null) {
			byte [] temp = super.getLittleEndianBytes();
			byte [] payload = fCustomAlertInfo.getLittleEndianBytes ();
			// Sized from the actual arrays, not the declared 1364, so a payload of another size
			// goes out with a mismatched header length.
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

	private SetCustomAlertInfoRequest () {}
}
