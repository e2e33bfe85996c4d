/*
 * Header-only request of type 0x64 with zero payload length and a random packet id.
 */
package com.seltelin.agent;

class GetHealthRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 0x64;

	public GetHealthRequest() {
		super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
	}
}
