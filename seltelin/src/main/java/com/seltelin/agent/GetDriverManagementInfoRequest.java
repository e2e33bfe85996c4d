/*
 * Serializes a request whose two-byte payload is an iteration counter, placed after the inherited
 * header bytes. The counter is static and shared by all instances: the constructor resets it to
 * zero, and each serialization writes the current value and then advances it.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

public class GetDriverManagementInfoRequest extends SMCPRequest {

	public static short nIter = 0;

	public GetDriverManagementInfoRequest(byte nHeaderType) {
		// The payload length of 2 declared here covers the two counter bytes appended in
		// getLittleEndianBytes.
		super(nHeaderType, (short)2, fRandomPacketId.nextInt());
		nIter = 0;
	}

	/**
	 * Retrieves the byte array to be sent for this request: the 
	 * header bytes followed by the fields that are 
	 * directly related to this request.
	 */
	public byte[] getLittleEndianBytes() {
		byte[] outBytes = null;
		byte[] baseBytes = super.getLittleEndianBytes();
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
		bytes = littleEndianInt.getLittleEndianBytes();
		// Only the first two of the four returned bytes are kept, so the payload length matches
		// the declared 2.
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];

		byte[] outBytes1 = new byte[baseBytes.length + outBytes.length];

		int i;
		for (i=0; i<baseBytes.length; i++) {
			outBytes1[i] = baseBytes[i];
		}

		int j=0;
		while (j<outBytes.length) {
			outBytes1[i] = outBytes[j];
			i++;
			j++;
		}

		// Advanced after the bytes are built, so successive calls send 0, 1, 2, and so on until
		// another instance is constructed.
		nIter++;

		outBytes = outBytes1;

		return outBytes;
	}
}
