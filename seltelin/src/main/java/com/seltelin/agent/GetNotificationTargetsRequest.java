/*
 * Header-only request of type 0x66 with zero payload length and a random packet id.
 */
package com.seltelin.agent;

class GetNotificationTargetsRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 0x66;

	public GetNotificationTargetsRequest() {
		super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
	}
}
