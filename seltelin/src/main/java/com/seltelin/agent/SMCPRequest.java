/*
 * Forms the common 8-byte header that every agent request starts with and serializes it
 * little-endian, with an optional session header appended. Subclasses pass a header type, payload
 * length and packet id to the constructor, then append their own payload after the bytes that
 * getLittleEndianBytes returns. Packet ids come from one Random shared by all requests and seeded
 * with the time the class was loaded. A response is matched by comparing its id with getPacketId.
 */
package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import java.util.Date;
import java.util.Random;

public abstract class SMCPRequest
{
	protected static final byte HEADER_VERSION = 1;
	protected static final short HEADER_SIZE = 8;
	
	protected static final Date fDate = new Date();
	protected static Random fRandomPacketId = new Random(fDate.getTime());

	private byte fnHeaderVersion;
	private byte fnHeaderType;
	protected short fnHeaderPayload;
	private int fnHeaderPacketId;

	private SessionChallenge fSessionChallenge = null;

	protected SMCPRequest()
	{
		
	}

	/**
	 * <pre>
	 * SMCPRequest
	 * byte				Version and Reserved bits
	 * byte 			Header Type
	 * short 			Payload length
	 * int				Packet Id
	 * </pre>
	 */
	protected SMCPRequest(byte nHeaderType, short nHeaderPayload, int nHeaderPacketId)
	{
		new ApiVersion();
		
		fnHeaderType = nHeaderType;
		// The high nibble holds the API major version and the low nibble HEADER_VERSION; for
		// example, major 2 gives 0x21.
		fnHeaderVersion = (byte)((ApiVersion.getVersionMajor() << 4 & 0xf0) | HEADER_VERSION);
		fnHeaderPayload = nHeaderPayload;
		fnHeaderPacketId = nHeaderPacketId;
	}

	public byte getHeaderType() 
	{
		return fnHeaderType;
	}

	public int getPacketId() 
	{
		return fnHeaderPacketId;
	}

	/**
	 * When set, the challenge's session header is appended after the 8-byte header, and its length
	 * is added to the payload length.
	 */
	public void setSessionChallenge(SessionChallenge oSC)
	{
		fSessionChallenge = oSC;
	}

	/**
	 * SMCPRequest
	 * byte				Version and Reserved bits
	 * byte 			Header Type
	 * short 			Payload length
	 * int				Packet Id
	 * @return the header bytes followed by the session header, if any
	 */
	public byte[] getLittleEndianBytes()
	{
		// Without a session challenge the size stays 0, so the one-byte placeholder is never
		// copied and the result is exactly 8 bytes.
		int nSessionHeaderSize = 0;
		byte abSMCPSessionHeader[] = new byte[1];
		if(null != fSessionChallenge)
		{
			abSMCPSessionHeader = fSessionChallenge.getSessionHeader(); 
			nSessionHeaderSize = abSMCPSessionHeader.length;
		}
		
		int j = 0;
		byte[] aResults = new byte[HEADER_SIZE + nSessionHeaderSize];
		aResults[j++] = fnHeaderVersion;
		aResults[j++] = fnHeaderType;
		// The session header size is added to the stored payload length, so the length written
		// covers the appended session header.
		fnHeaderPayload += nSessionHeaderSize;
		byte[] aPayloadSize = new LittleEndianShort(fnHeaderPayload).getLittleEndianBytes();
		aResults[j++] = aPayloadSize[0]; 
		aResults[j++] = aPayloadSize[1];
		byte[] aPacketId = new LittleEndianInteger(fnHeaderPacketId).getLittleEndianBytes();
		aResults[j++] = aPacketId[0]; 
		aResults[j++] = aPacketId[1];
		aResults[j++] = aPacketId[2]; 
		aResults[j++] = aPacketId[3];
		for(int k=0; k<nSessionHeaderSize; k++)
		{
			// j is 8 here, so the session header lands directly after the packet id.
			aResults[j+k] = abSMCPSessionHeader[k];
		}
		return aResults;
	}
}
