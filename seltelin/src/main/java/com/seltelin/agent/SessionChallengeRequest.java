/*
 * Builds the session challenge request as a 124-byte packet: the 8-byte header from the base
 * class, then the 4-byte little-endian API version, then zero padding.
 */
package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;

/**
 * SessionChallengeRequest
 *
 * 
 */
public class SessionChallengeRequest extends SMCPRequest {
	public static final byte HEADER_TYPE = (byte) 112;
	public static final short PAYLOAD_SIZE = 116;

	public SessionChallengeRequest () {
		super (HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());
	}

	public byte[] getLittleEndianBytes() {
		// 124 is the 8-byte header plus the PAYLOAD_SIZE of 116.
		byte [] data = new byte[124];
		byte [] temp = super.getLittleEndianBytes();
		
		int offset = 0;
		
		for (int i = 0; i < 8; i++) {
			data[offset] = temp[i];
			offset++;
		}	
		
		byte [] apiVersion = ApiVersion.getLittleEndianBytes ();
		
		for (int i = 0; i < 4; i++) {
			data[offset] = apiVersion[i];
			offset++;			
		}
	
		for (int i = offset; i < data.length; i++) {
			data[i] = 0;
		}
		
		return data;
	}

    
}
