/*
 * Header-only request of type 0x7b with zero payload length and a random packet id.
 */
package com.seltelin.agent;

public class GetLocalNoteCtrlRequest extends SMCPRequest
{
	public static final byte HEADER_TYPE = 0x7b;

	public GetLocalNoteCtrlRequest() {
		super(HEADER_TYPE, (short)0, fRandomPacketId.nextInt());
	}
}
