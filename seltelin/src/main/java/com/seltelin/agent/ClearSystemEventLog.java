/*
 * Asks the agent to clear its system event log when constructed; it reads the reply header and
 * keeps nothing from the payload.
 */
package com.seltelin.agent;

public class ClearSystemEventLog extends SMCPResponse {

	/**
	 * Constructor.
	 *
	 * @param ipAddress
	 * @throws Exception
	 *
	 */
	public ClearSystemEventLog( String ipAddress ) throws Exception {
		super( ipAddress, new ClearSystemEventLogRequest() );
		try {
			processGetRequest();
			int startPos = 8;
			getSMCPHeader(); // Process SMCP response header.

			if ( fnPacketId == fSMCPGetRequest.getPacketId() ) {
				startPos = 8 + fnPayloadLength;
			}

		} catch ( Exception e ){
			e.printStackTrace();
			throw e;
		}
	}
}
