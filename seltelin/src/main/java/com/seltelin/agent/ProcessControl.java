/*
 * Sends a process or service control request to an agent host and decodes the reply into a
 * completion code, a specific code and a message. Each constructor hands its request to the
 * SMCPResponse base and may first obtain a SessionChallenge. It then reads the SMCP header and
 * parses the payload only when the reply's packet id equals the request's. Any exception inside
 * the constructors, including a failed challenge, is caught and printed, so callers then see -1,
 * -1 and null.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

public class ProcessControl extends SMCPResponse {
	public static final int CC_SUCCESS = 0;
	public static final int CC_NOT_SUPPORTED = 1;
	public static final int CC_INSUFFICIENT_PRIVILEGE = 2;
	public static final int CC_INVALID_ARGUMENTS = 3;
	public static final int CC_NO_SUCH_INSTANCE = 4;
	public static final int CC_AUTH_FAILED = 16;
	public static final int CC_OTHER_FAILURE = 15;
	
	// actual data
	private int fnCompletionCode = -1;
	private int fnSpecificCode = -1;
	private String fszCompletionMsg = null;
	
	public ProcessControl(String host, int opcode, int pid) throws Exception {
		super(host, new ProcessControlRequest(opcode, pid));
		try {
			SessionChallenge sessChal = new SessionChallenge(host);
			if (sessChal.getStatus() != 0) {
				throw new AgentSessionChallengeException();
			}
			byte[] buffer = processGetRequest(sessChal);
			int payload_offset = getSMCPHeader();
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseProcessControl(buffer, payload_offset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When useChallenge is false, the request goes out through processGetRequest with no session
	 * challenge.
	 */
	public ProcessControl(String host, int opcode, String svcname, boolean useChallenge)
			throws Exception {
		super(host, new ProcessControlRequest(opcode, svcname));
		try {
			byte[] buffer = null;
			if (useChallenge) {
				SessionChallenge sessChal = new SessionChallenge(host);
				if (sessChal.getStatus() != 0) {
					throw new AgentSessionChallengeException();
				}
				buffer = processGetRequest(sessChal);
			} else {
				buffer = processGetRequest();
			}
			int payload_offset = getSMCPHeader();
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseProcessControl(buffer, payload_offset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getCompletionCode() { return fnCompletionCode; }
	public int getSpecificCode() { return fnSpecificCode; }
	public String getCompletionMsg() { return fszCompletionMsg; }
	
	/**
	 * Reads the payload relative to offset: bytes 0 to 3 hold the completion code and bytes 4 to 7
	 * the specific code, each little-endian. Eight reserved bytes follow, so the message starts at
	 * offset+16 and is read as a null-terminated string of at most 256 bytes.
	 */
	private void parseProcessControl(byte[] buffer, int offset) {
		int pos = offset;
		int end = 8 + fnPayloadLength;
		
		byte[] bytes = new byte[4];
		LittleEndianInteger ret_value = new LittleEndianInteger();
		ByteParser bParser = new ByteParser(buffer);
		
		// read out the completion code
		bytes[0] = buffer[pos++];  bytes[1] = buffer[pos++];
		bytes[2] = buffer[pos++];  bytes[3] = buffer[pos++];
		ret_value.setLittleEndianBytes(bytes);
		fnCompletionCode = ret_value.getBigEndianValue();
		// read out the specific code
		bytes[0] = buffer[pos++];  bytes[1] = buffer[pos++];
		bytes[2] = buffer[pos++];  bytes[3] = buffer[pos++];
		ret_value.setLittleEndianBytes(bytes);
		fnSpecificCode = ret_value.getBigEndianValue();
		// skip over the reserved bytes
		pos += 8;
		// let us read out the string
		fszCompletionMsg = bParser.getNullTermString(pos, 256);
	}
	
	private ProcessControl() { }
}
