/*
 * Builds an extended get request. The header uses type 0x77 and declares a 19616-byte payload. In
 * the payload only the first two bytes are set, holding extended type 12 little-endian (0C 00);
 * the rest stay zero.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianShort;

/**
 * This class takes care of constructing the GetApplicationUsageInfo
 * message.
 */
public class GetApplicationUsageInfo extends SMCPRequest{
	/**
	 * Both constants are static but not final, so assigning them changes every request built
	 * afterward.
	 */
	public static byte GET_EXTENDED_HEADER_TYPE = 0x77;
	public static short EXTENDED_TYPE_GET_APPUSAGE = 12;
	
	public GetApplicationUsageInfo(){
		super(GET_EXTENDED_HEADER_TYPE, (short) 19616, 
				SMCPRequest.fRandomPacketId.nextInt());
	}
	
	public byte[] getLittleEndianBytes(){
		byte[] headerArray = super.getLittleEndianBytes();
		
		byte[] payloadArray = new byte[19616];
		
		LittleEndianShort les;
		
		byte[] temp;
		int offset = 0;
		
		les = new LittleEndianShort((short) 0);
		
		les.setBigEndianValue(EXTENDED_TYPE_GET_APPUSAGE);
		temp = les.getLittleEndianBytes();
		payloadArray[offset++] = temp[0];
		payloadArray[offset++] = temp[1];
		
		// The header bytes go first, then the whole payload is copied after them.
		byte[] psuedoMessage = new byte[headerArray.length + 
		              payloadArray.length ];
		int i;
		for (i=0; i<headerArray.length; i++){
			psuedoMessage[i] = headerArray[i];
		}
			
		int j = 0;
		while (j < payloadArray.length){
			psuedoMessage[i++] = payloadArray[j++];
		}
			
		return psuedoMessage;
	}

}
