/*
 * Builds a clear-log request from header type 0x15, a zero short and a random packet id.
 */
package com.seltelin.agent;

public class ClearSystemEventLogRequest extends SMCPRequest {

	private int fnTimeout = -1;

	public final static byte HEADER_TYPE = 0x15;

	/**
	 * Constructor
	 * <p/>
	 */
	public ClearSystemEventLogRequest() {
		super( HEADER_TYPE, ( short ) 0, fRandomPacketId.nextInt() );
	}
}
