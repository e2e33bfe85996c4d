/*
 * Sends one RAID operation request to an agent and decodes the fixed part of the reply. The
 * constructor wraps a RaidOperationRequest, runs the exchange through the inherited
 * processGetRequest with a SessionChallenge, and finds where the reply data starts through
 * getSMCPHeader. It parses only when the reply's packet id matches the request's. The decoded
 * codes are exposed through getters, and the whole reply buffer is kept for callers that need the
 * operation data.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

public class RaidOperation extends SMCPResponse {
	public static final int CC_SUCCESS = 0x00;
	public static final int CC_NOT_SUPPORTED = 0x01;
	public static final int CC_INSUFFICIENT_PRIVILEGE = 0x02;
	public static final int CC_INVALID_ARGUMENTS = 0x03;
	public static final int CC_NO_SUCH_INSTANCE = 0x04;
	
	public static final int CC_AUTH_FAILED = 0x10;
	public static final int CC_OTHER_FAILURE = 0x0F;
		
	public static final int CCS_CTLR_LOCKED = 0xFF00;
	
	/*
	 * Header data length
	 */
	public static final int DATA_OFFSET = 28;
	
	/*
	 * Socket timeout for RAID operations
	 */
	public static final int SKT_TIMEOUT = 60000;

	/**
	 * The -1 defaults remain when the exchange throws or the packet ids differ, so a completion
	 * code of -1 means nothing was parsed.
	 */
	private int fnOperationCode = -1;
	private int fnCompletionCode = -1;
	private int fnSpecificCode = -1;
	private int fnDataLen;
	private int fnAgentVersion = 0;
	
	private byte[] fnResponseBytes;
	
	public RaidOperation(String szIP, int oprCode, int controller, int component, Object obj) throws Exception {
		
		super(szIP, new RaidOperationRequest(oprCode, controller, component,obj));
		// This is set before the exchange starts so that it applies to this request.
		fnSocketTimeout = SKT_TIMEOUT;

		try {			
			// Do challenges
			byte[] response = processGetRequest(new SessionChallenge(szIP));
			int offset = getSMCPHeader();
			
			// Response data to parse
			// check if the packet id matches
			if (this.fnPacketId == this.fSMCPGetRequest.getPacketId()) {
				parseRaidOperation(response, offset);
			}
		} catch (Exception e) {
			// The exception is printed and swallowed, so the constructor still returns normally;
			// callers can detect a failure only from the codes, for example a completion code
			// other than CC_SUCCESS.
			e.printStackTrace();
		}
	}

	public int getOperationCode() {
		return this.fnOperationCode;
	}
	
	public int getCompletionCode() {
		return this.fnCompletionCode;
	}
	
	public int getSpecificCode() {
		return this.fnSpecificCode;
	}

	public int getDataLen() {
		return this.fnDataLen;
	}

	public int getAgentVersion() {
		return this.fnAgentVersion;
	}

	public byte[] getResponseBytes() {
		return this.fnResponseBytes;
	}
	
	/**
	 * Reads the agent version, operation, completion, specific code and data length
	 * from the response, starting at the given offset.
	 * @param response
	 * @param offset
	 */
	private void parseRaidOperation(byte[] response, int offset) {
		// Reads five consecutive little-endian 4-byte ints starting at offset, 20 bytes in all:
		// agent version at offset to offset+3, operation code at +4 to +7, completion at +8 to
		// +11, specific code at +12 to +15, and data length at +16 to +19. For example, completion
		// bytes 03 00 00 00 give 3, which is CC_INVALID_ARGUMENTS.
		int encapsulatedDataEnd;
		int answerOffset = offset;
		byte[] intBuf = new byte[4];
		
		encapsulatedDataEnd = 8 + this.fnPayloadLength;
        LittleEndianInteger endianInteger = new LittleEndianInteger();
        ByteParser answerReader = new ByteParser(response);
        
		intBuf[0] = response[answerOffset++];
		intBuf[1] = response[answerOffset++];
		intBuf[2] = response[answerOffset++];
		intBuf[3] = response[answerOffset++];
		endianInteger.setLittleEndianBytes(intBuf);		
		fnAgentVersion = endianInteger.getBigEndianValue();
		
		intBuf[0] = response[answerOffset++];
		intBuf[1] = response[answerOffset++];
		intBuf[2] = response[answerOffset++];
		intBuf[3] = response[answerOffset++];
		endianInteger.setLittleEndianBytes(intBuf);		
		fnOperationCode = endianInteger.getBigEndianValue();

		intBuf[0] = response[answerOffset++];
		intBuf[1] = response[answerOffset++];
		intBuf[2] = response[answerOffset++];
		intBuf[3] = response[answerOffset++];
		endianInteger.setLittleEndianBytes(intBuf);		
		fnCompletionCode = endianInteger.getBigEndianValue();

		intBuf[0] = response[answerOffset++];
		intBuf[1] = response[answerOffset++];
		intBuf[2] = response[answerOffset++];
		intBuf[3] = response[answerOffset++];
		endianInteger.setLittleEndianBytes(intBuf);		
		fnSpecificCode = endianInteger.getBigEndianValue();

		intBuf[0] = response[answerOffset++];
		intBuf[1] = response[answerOffset++];
		intBuf[2] = response[answerOffset++];
		intBuf[3] = response[answerOffset++];
		endianInteger.setLittleEndianBytes(intBuf);		
		fnDataLen = endianInteger.getBigEndianValue();
		
		// Keeps a reference to the entire reply, header bytes included, so indexes into
		// getResponseBytes count from the start of the reply rather than from offset.
		fnResponseBytes = response;
	}
}
