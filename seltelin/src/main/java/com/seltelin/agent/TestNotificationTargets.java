package com.seltelin.agent;

/**
 * Asks the agent to send a test alert to each of its configured notification targets
 * (header type 0x18, no payload; the reply carries no data).
 */
public class TestNotificationTargets extends SMCPResponse {

	public TestNotificationTargets( String ipAddress ) throws Exception {
		super( ipAddress, new TestNotificationTargetsRequest() );
		processGetRequest();
		// The returned payload offset is ignored because the reply carries no data.
		getSMCPHeader();
	}

	static class TestNotificationTargetsRequest extends SMCPRequest {
		public final static byte HEADER_TYPE = 0x18;

		TestNotificationTargetsRequest() {
			// The payload length is 0, with a random packet ID.
			super( HEADER_TYPE, ( short ) 0, fRandomPacketId.nextInt() );
		}
	}
}
