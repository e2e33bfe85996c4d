/*
 * Extends the base instance record with a 4-byte utilization value and a 64-byte description
 * field, 68 bytes in all, as PAYLOAD_SIZE states.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

public abstract class ResourceUtilization extends ResourceInstance 
{
	public static final short PAYLOAD_SIZE = 68;
	protected int fnUtilization = 0;
	protected String fszDescription = null;
	
	public int getUtilization()
	{
		return fnUtilization;
	}
	
	public String getDescription()
	{
		return fszDescription;
	}

	/**
	 * After the base fields, reads the utilization, then takes the description up to its null
	 * terminator within the next 64 bytes. The position always advances by the full 64, whatever
	 * the length of the string.
	 */
	@Override
	public int parse(byte[] aBuffer, int nOffset, int nLimit)
	{
		int nPosition = nOffset;
		nPosition = super.parse(aBuffer, nPosition, nLimit);
		ByteParser oBP = new ByteParser(aBuffer);
		fnUtilization = oBP.getLittleEndian(nPosition); nPosition += 4;
		int nStart = nPosition;
		nPosition += 64;
		fszDescription = oBP.getNullTermString(nStart, nPosition);
		return nPosition;
	}
	
	protected ResourceUtilization()
	{
		
	}
}
