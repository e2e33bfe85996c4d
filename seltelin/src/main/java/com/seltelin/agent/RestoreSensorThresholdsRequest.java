/*
 * Builds the threshold-restore request with header type 0x1D. It is either header-only with a zero
 * payload length, for all sensors, or it carries a 4-byte sensor number.
 */
package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;

public class RestoreSensorThresholdsRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 0x1D;
	public static final short PAYLOAD_SIZE = 4;
	
	/**
	 * -1 means no sensor number was given and selects the header-only form.
	 */
	private int fnSensorNumber = -1;
	
	/**
	 * Thresholds can be reverted for a single sensor or all sensors
	 * @param nIPMISensorNumber or nothing to reset all thresholds
	 */
	public RestoreSensorThresholdsRequest(int nIPMISensorNumber)
	{
		super(RestoreSensorThresholdsRequest.HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());
		fnSensorNumber = nIPMISensorNumber;
	}
	
	public RestoreSensorThresholdsRequest()
	{
		super(RestoreSensorThresholdsRequest.HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
	}
	
	@Override
	public byte[] getLittleEndianBytes()
	{
		byte[] aResults = null;
	
		// With a sensor number, the first 8 header bytes from the base method are followed by the
		// number, least significant byte first, for 12 bytes in all.
		if(fnSensorNumber == -1)
		{
			aResults = super.getLittleEndianBytes();
		} else {
			aResults = new byte[HEADER_SIZE + PAYLOAD_SIZE];
			int j = 0;
			byte[] aSMCPBytes = super.getLittleEndianBytes();
			for(j=0; j<HEADER_SIZE; j++)
			{
				aResults[j] = aSMCPBytes[j];
			}
			byte[] aSensorNumber = new LittleEndianInteger(fnSensorNumber).getLittleEndianBytes();
			aResults[j++] = aSensorNumber[0];
			aResults[j++] = aSensorNumber[1];
			aResults[j++] = aSensorNumber[2];
			aResults[j++] = aSensorNumber[3];
		}
		return aResults;
	}

}
