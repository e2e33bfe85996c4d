/*
 * Header-only request of type 0x75 with zero payload length and a random packet id.
 */
package com.seltelin.agent;

public class GetIpmiWatchdogRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 0x75;

	public GetIpmiWatchdogRequest() {
		super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
	}
}
