/*
 * Header-only request of type 105 with zero payload length and a random packet id.
 */
package com.seltelin.agent;

class GetStorageInfoRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 105;

	public GetStorageInfoRequest() {
		super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
	}
}
