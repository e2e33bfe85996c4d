/*
 * Builds the restart request: the common header with type 0x16, followed by a 4-byte little-endian
 * timeout.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;

public class RestartSystemRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 0x16;
	public static final short PAYLOAD_SIZE = 4;
	
	private int fnTimeout = -1;
	
	/**
	 * Packet format for the RestartSystem request
	 * 
	 * <pre>
	 * RestartSystemRequest
	 * byte				HEADER_TYPE
	 * short 			PAYLOAD_SIZE
	 * int				timeout
	 * </pre>
	 * 
	 * @param nTimeout
	 */
	public RestartSystemRequest(int nTimeout)
	{
		// A fresh random packet id lets the response be matched to this request.
		super(RestartSystemRequest.HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());
		fnTimeout = nTimeout;
	}
	
	@Override
	public byte[] getLittleEndianBytes()
	{
		byte[] aResults = null;
	
		// A timeout of -1, the value the private constructor leaves in place, yields null instead
		// of a packet. Otherwise the timeout follows whatever the base method returns, so with no
		// session header the result is 8 + 4 = 12 bytes.
		if(fnTimeout != -1)
		{
			byte[] aSMCPBytes = super.getLittleEndianBytes();
			aResults = new byte[aSMCPBytes.length + PAYLOAD_SIZE];
			int j = 0;
			for(j=0; j<aSMCPBytes.length; j++)
			{
				aResults[j] = aSMCPBytes[j];
			}
			byte[] aTimeoutBytes = new LittleEndianInteger(fnTimeout).getLittleEndianBytes();
			aResults[j++] = aTimeoutBytes[0];
			aResults[j++] = aTimeoutBytes[1];
			aResults[j++] = aTimeoutBytes[2];
			aResults[j++] = aTimeoutBytes[3];
		}
		return aResults;
	}

	private RestartSystemRequest()
	{
		super();
	}
}
