/*
 * Serializes a request of type 101 that carries a list of ints. The output is the first 8 header
 * bytes, then a four-byte entry count, then four bytes per value. The array passed to the
 * constructor is kept by reference, so later changes to it appear in the bytes that are sent.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;

class GetResourceCollectionRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 101;

	private int[] fnPayload = null;

	public GetResourceCollectionRequest(int[] values)
	{
		// Each value takes 4 bytes and the count takes 4 more; three values give 16. A null array
		// throws here when values.length is read.
		super(HEADER_TYPE, (short)((values.length * 4) + 4) , fRandomPacketId.nextInt());
		this.fnPayload = values;
	}

	/**
	 * Retrieves the byte array to be sent for this request: the 
	 * header bytes followed by the fields that are 
	 * directly related to this request.
	 */
	public byte[] getLittleEndianBytes() {
		byte[] outBytes = null;
		short nLength;

		// The output buffer is 8 header bytes plus this length, so for three values it is 8 + 16 =
		// 24 bytes.
		nLength = (short)((fnPayload.length * 4) + 4);
		outBytes = new byte[8 + nLength];

		byte[] bytes;
		LittleEndianInteger littleEndianInt = null;

		byte[] baseBytes = super.getLittleEndianBytes();
		int nIndex = 0;

		// Only the first 8 base bytes are copied, which assumes the inherited header is at least
		// that long. nIndex leaves the loop at 8, where the count goes.
		for (nIndex = 0; nIndex < 8; nIndex++) {
			outBytes[nIndex] = baseBytes[nIndex];
		}

		//----------------------------------------------------------
		// Entry count, then the entries
		//----------------------------------------------------------
		littleEndianInt = new LittleEndianInteger(fnPayload.length);

		// The count precedes the entries, so a reader learns how many four-byte values follow. An
		// empty array sends just a count of 0.
		bytes = littleEndianInt.getLittleEndianBytes();
		outBytes[nIndex++] = bytes[0];
		outBytes[nIndex++] = bytes[1];
		outBytes[nIndex++] = bytes[2];
		outBytes[nIndex++] = bytes[3];

		for (int nPayloadIter = 0; nPayloadIter < fnPayload.length; nPayloadIter++) {
			littleEndianInt = new LittleEndianInteger(fnPayload[nPayloadIter]);
			bytes = littleEndianInt.getLittleEndianBytes();
			outBytes[nIndex++] = bytes[0];
			outBytes[nIndex++] = bytes[1];
			outBytes[nIndex++] = bytes[2];
			outBytes[nIndex++] = bytes[3];
		}

		return outBytes;
	}

	/**
	 * Private, so other classes must supply a value array.
	 */
	private GetResourceCollectionRequest() {};

}
