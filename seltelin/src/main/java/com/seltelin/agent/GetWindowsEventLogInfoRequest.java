/*
 * Serializes an extended request under header type 0x77 with a 14-byte payload. The payload holds
 * a two-byte type, then three four-byte fields: the maximum count, an iteration counter and a
 * filter. All four inputs live in static fields, so every instance shares them. The constructor
 * overwrites them and resets the counter, and each serialization sends the current counter and
 * then advances it.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

public class GetWindowsEventLogInfoRequest extends SMCPRequest
{
	public static int nIter = 0;
	
	/**
	 * This static type, not the header type given to the superclass, is what the payload's first
	 * field carries.
	 */
	private static byte nHeaderType;
	
	/**
	 * Static, so it keeps 4 only until the first constructor call. Afterwards it holds the most
	 * recently constructed instance's filter for all instances.
	 */
	private static int nFilter = 4;
	
	/**
	 * Static. It is 0 before any instance exists and afterwards holds the last constructor
	 * argument.
	 */
	private static int nMaxNum = 0;
	
	public GetWindowsEventLogInfoRequest(byte nHeaderType, int nFilter, int nMaxNum) {
		// The payload length 14 is 2 + 4 + 4 + 4 for the type, max count, iteration and filter
		// fields. The superclass always gets 0x77, while the caller's header type goes into the
		// payload.
		super((byte)0x77, (short)14, fRandomPacketId.nextInt());
		nIter = 0;
		
		GetWindowsEventLogInfoRequest.nHeaderType = nHeaderType;
		GetWindowsEventLogInfoRequest.nFilter = nFilter;
		GetWindowsEventLogInfoRequest.nMaxNum = nMaxNum;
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

		nLength = 14;
		outBytes = new byte[nLength];

		byte[] bytes;
		LittleEndianShort littleEndianShort = new LittleEndianShort((short) 0);
		LittleEndianInteger littleEndianInt = new LittleEndianInteger(0);
		int nIndex = 0;

		//----------------------------------------------------------
		// Type
		//----------------------------------------------------------
		littleEndianShort.setBigEndianValue((short)nHeaderType);
		// Only the first two returned bytes are kept, filling payload offsets 0 and 1. The max
		// count then fills offsets 2 to 5.
		bytes = littleEndianShort.getLittleEndianBytes();
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];

		littleEndianInt.setBigEndianValue(nMaxNum);
		bytes = littleEndianInt.getLittleEndianBytes();
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];
		outBytes[nIndex++] = bytes[2];
		outBytes[nIndex++] = bytes[3];
		
		// The counter fills offsets 6 to 9. For the first call after construction it is 0, and for
		// the next it is 1.
		littleEndianInt.setBigEndianValue(nIter);
		bytes = littleEndianInt.getLittleEndianBytes();
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];
		outBytes[nIndex++] = bytes[2];
		outBytes[nIndex++] = bytes[3];
		
		littleEndianInt.setBigEndianValue(nFilter);
		bytes = littleEndianInt.getLittleEndianBytes();
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];
		outBytes[nIndex++] = bytes[2];
		outBytes[nIndex++] = bytes[3];

		//----------------------------------------------------------
		// Build array
		//----------------------------------------------------------
		byte[] outBytes1 = new byte[baseBytes.length + outBytes.length];

		int i;
		for (i=0; i<baseBytes.length; i++) {
			outBytes1[i] = baseBytes[i];
		}

		int j=0;
		while (j<outBytes.length) {
			outBytes1[i] = outBytes[j];i++;j++;
		}

		// Advanced only after serialization, so rebuilding the bytes of the same request sends a
		// different iteration value each time.
		nIter++;

		outBytes = outBytes1;

		return outBytes;
	}

}
