package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

class GetSoftwareInfoRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 104;

	/**
	 * Static, so the most recent constructor decides the format for every instance.
	 */
	public static short nIter = 0;

	/**
	 * This form passes length 0 and sets the counter to -1, so only the header is sent.
	 */
	public GetSoftwareInfoRequest() {
		super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
		nIter = -1;
	}

	/**
	 * This form passes length 2 and restarts the counter at 0, which is appended after the header.
	 */
	public GetSoftwareInfoRequest(byte nHeaderType) {
		super(nHeaderType, (short)2, fRandomPacketId.nextInt());
		nIter = 0;
	}

	/**
	 * Retrieves the byte array to be sent for this request: the 
	 * header bytes followed by the fields that are 
	 * directly related to this request.
	 */
	public byte[] getLittleEndianBytes() {
		byte[] baseBytes = super.getLittleEndianBytes();
		
		// Only return the bytes in the super class
		if (nIter < 0) {
			return baseBytes;
		}
		
		byte[] outBytes = null;
		short nLength;

		ByteParser byteParser = new ByteParser(outBytes);

		nLength = 2;
		outBytes = new byte[nLength];

		byte[] bytes;
		LittleEndianInteger littleEndianInt = new LittleEndianInteger(0);
		int nIndex = 0;

		//----------------------------------------------------------
		// Iteration
		//----------------------------------------------------------
		littleEndianInt.setBigEndianValue(nIter);
		// Only the low two little-endian bytes are kept, e.g. 3 becomes 03 00.
		bytes = littleEndianInt.getLittleEndianBytes();
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];

		byte[] outBytes1 = new byte[baseBytes.length + outBytes.length];

		int i;
		for (i=0; i<baseBytes.length; i++) {
			outBytes1[i] = baseBytes[i];
		}

		int j=0;
		while (j<outBytes.length) {
			outBytes1[i] = outBytes[j];i++;j++;
		}

		// Only the counter form reaches this line, because the -1 path has already returned.
		nIter++;

		outBytes = outBytes1;

		return outBytes;
	}

}
