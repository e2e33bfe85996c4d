package com.seltelin.agent;

/**
 * This class takes care of constructing the GetBasicPowerOnInfoRequest
 * message.
 */
class GetBasicPowerOnInfoRequest extends SMCPRequest{
	public static final byte HEADER_TYPE = 0x72;
		
	public GetBasicPowerOnInfoRequest(){
		// Header-only request: payload length 0 and a fresh random packet id.
		super(HEADER_TYPE, (short) 0x00, fRandomPacketId.nextInt());
	}
}
