/*
 * Serializes an extended request under header type 0x77 whose only payload is the two-byte
 * sub-type 5. It appends those two bytes after the inherited header bytes and prints the total
 * length to standard output.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianShort;

/**
 *  Define some IDs and structures for get Power record control
 */
public class GetPowerRecordCtl extends SMCPRequest {
	
	public static byte GET_EXTENDED_HEADER_TYPE = (byte) 0x77;
	public static byte EXTENDED_TYPE_GETPOWERRECORD = 0x5;
	
	  public GetPowerRecordCtl()
	  {
	    // A payload length of 2 matches the single two-byte sub-type field.
	    super(GET_EXTENDED_HEADER_TYPE, (short)2, fRandomPacketId.nextInt());
	  }

	  public byte[] getLittleEndianBytes()
	  {
	    byte[] outBytes = null;
	    byte[] baseBytes = super.getLittleEndianBytes();
	    short nLength;

	    ByteParser byteParser = new ByteParser(outBytes);


	    nLength = (short) 2; //Type

	    outBytes = new byte[nLength];

	    // append each value as little endian
	    byte[] bytes;
	    LittleEndianShort  littleEndianShort = new LittleEndianShort((short) 0);
	    
	    int nIndex1 = 0;
	    // The byte constant widens to a short, so the value 5 fills both payload bytes.
	    littleEndianShort.setBigEndianValue(EXTENDED_TYPE_GETPOWERRECORD);
	    bytes = littleEndianShort.getLittleEndianBytes();
	    outBytes[nIndex1++] = bytes[0];
	    outBytes[nIndex1++] = bytes[1];

	    byte[] outBytes1 = new byte[baseBytes.length + outBytes.length];

	    int i;
	    for (i=0; i<baseBytes.length; i++) {
	    	outBytes1[i] = baseBytes[i];
	    }

	    int j=0;
	    while (j<outBytes.length) {
	    	outBytes1[i] = outBytes[j];i++;j++;
	    }

	    outBytes = outBytes1;
	    // Logs the full frame length, which is the header length plus 2.
	    System.out.println("-------sending GetPowerRecordCtl: " + outBytes.length);


	    return outBytes;
	  }
}
