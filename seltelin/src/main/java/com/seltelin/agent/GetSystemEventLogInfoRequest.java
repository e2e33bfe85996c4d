/*
 * Header-only request of type 0x6a with zero payload length and a random packet id, carrying no
 * fields.
 */
package com.seltelin.agent;

class GetSystemEventLogInfoRequest extends SMCPRequest
{
    public static final byte HEADER_TYPE = 0x6a;  // GET_SYSTEM_EVENT_LOG_INFO
    
    public GetSystemEventLogInfoRequest()
    {
    	 super(HEADER_TYPE, (short) 0, fRandomPacketId.nextInt());
    }
}
