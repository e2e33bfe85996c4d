package com.seltelin.agent;

/**
 * This class takes care of constructing the GetBIOSManagementInfoRequest
 * message.
 */
public class GetBIOSManagementInfoRequest extends SMCPRequest{
	
	/**
	 * The caller picks the header type, and the payload length is 0.
	 */
	public GetBIOSManagementInfoRequest(byte HEADER_TYPE){
		super(HEADER_TYPE, (short) 0x00, fRandomPacketId.nextInt());
	}
}
