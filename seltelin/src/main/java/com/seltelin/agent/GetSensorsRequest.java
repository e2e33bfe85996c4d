package com.seltelin.agent;

/**
 * Header-only request of type 33 with a zero-length payload.
 */
class GetSensorsRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 33;

	public GetSensorsRequest()
	{
		super(HEADER_TYPE, (short) 0, fRandomPacketId.nextInt());
	}
}
