/*
 * Header-only request of type 103 with zero payload length and a random packet id.
 */
package com.seltelin.agent;

class GetSystemInfoRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 103;

	public GetSystemInfoRequest() {
		super(HEADER_TYPE, (short) 0, fRandomPacketId.nextInt());
	}
}
