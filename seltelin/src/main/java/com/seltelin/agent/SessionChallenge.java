package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.net.DatagramSocket;
import java.security.MessageDigest;

/**
 * The SessionChallenge class is used to issue a challenge request to the SMCP
 * agent and parse the response from the SMCP agent.
 *
 */
public class SessionChallenge extends SMCPResponse {
    /**
     * Challenge bytes copied from the agent's reply; only the first 16 enter the MD5 auth code.
     */
    private final int CHALLENGE_BUF_SIZE = 32;
    private final int AUTHCODE_BUF_SIZE = 32;
    /**
     * The header layout is 4 API version, 16 random, 4 session id, 4 sequence, 16 auth code and 16
     * XOR bytes: 4+16+4+4+16+16 = 60.
     */
    private final int SESSION_HEADER_BUF_SIZE = 60;

    public static final int SESSION_STATUS_SUCCESS = 0;
    public static final int SESSION_STATUS_UNSUPPORTED_REQUEST = 1;
    public static final int SESSION_STATUS_UNSUPPORTED_PRIVLEVEL = 2;
    public static final int SESSION_STATUS_UNSUPPORTED_USERNAME = 3;
    public static final int SESSION_STATUS_ALREADY_LOCKED = 4;
    public static final int SESSION_STATUS_FAILURE = 255;

    /**
     * These stay at their defaults when the reply's packet id does not match the request. In that
     * case getStatus() still reports SESSION_STATUS_SUCCESS.
     */
    private int fnStatus = SESSION_STATUS_SUCCESS;
    private int fnSessionId = 0;
    private int fnSequenceNumber = 0;
    private int fnAgentVersion = 0;
    private byte [] fbChallengeString = new byte[CHALLENGE_BUF_SIZE];
    private byte [] fbSessionHeader = new byte[SESSION_HEADER_BUF_SIZE];

	/**
	 * Creates the instance of the SessionChallenge class, sending the challenge request to the targeted
	 * SMCP agent, parsing the response from the agent and setting required values.
	 * 
	 * @param szTargetAddress - String representing the target address to which the request packet will be sent.
	 * @throws Exception - there is a problem sending or receiving the SMCP packet.
	 */
	public SessionChallenge (String szTargetAddress) throws Exception {
		super (szTargetAddress, new SessionChallengeRequest ());

		try {
			byte abByteBuffer[] = processGetRequestKeepSocket();
			int nOffset = getSMCPHeader ();
			// A reply whose packet id differs from the request is ignored rather than parsed.
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseSessionChallenge (abByteBuffer, nOffset);
			}
		}
		catch (Exception e) {
			// Rethrown after printing so the caller still sees the failure.
			e.printStackTrace ();
            throw e;
		}
	}
	
	/**
	 * Return the status value of the SessionChallenge request
	 * 
	 * @return - returns the int representing the status of the session challenge.
	 */
	public int getStatus () {
		return fnStatus;
	}
	
	/**
	 * Returns the int representing the session id for the SMCP session.
	 * 
	 * @return - the session Id of the SMCP session.
	 */
	public int getSessionId () {
		return fnSessionId;
	}
	
	/**
	 * Get the sequence number for the SMCP session.
	 * 
	 * @return - the sequence number for the SMCP session.
	 */
	public int getSequenceNumber () {
		return fnSequenceNumber;
	}
	
	/**
	 * Get the agent AgentVersion
	 * 
	 * @return - the agent version.
	 */
	public int getAgentVersion () {
		return fnAgentVersion;
	}
	
	/**
	 * Get the challenge string returned in the packet payload from the SMCP agent.
	 * 
	 * @return - the challenge string in a byte array.
	 */
	public byte [] getChallengeString () {
		// Returns the field itself, so changes made by the caller alter this object's challenge.
		return fbChallengeString;
	}
	
	/**
	 * Return the socket that was used to send the challenge request.  This socket is left open for the
	 * challenge response sent to the agent.
	 *
	 * 
	 * @return the sending socket.  
	 */
	public DatagramSocket getSocket () {
		return fSocket;
	}
	
	/**
	 * Get the session header for the socket
	 *
	 * @return - the session header in a byte array
	 */
	public byte [] getSessionHeader () {
		// Returns the field itself, not a copy.
		return fbSessionHeader;
	}
	
	/** 
	 * Parse the byte array into the session information from the SMCP agent.
	 * 
	 * @param abBuffer - the byte array returned in the SMCP payload from the agent.
	 * @param nOffset - the offset at which to start reading data from the abBuffer.
	 */
	private void parseSessionChallenge (byte [] abBuffer, int nOffset) {
		// Get the pointers to everything
		int nParsePointer = nOffset;
		int nWritePointer = 0;

		LittleEndianInteger littleEndianInteger = new LittleEndianInteger ();
        ByteParser byteParser = new ByteParser(abBuffer);
		
		// extract the agent version
		fnAgentVersion = byteParser.getLittleEndian(nParsePointer);
		// Offsets past nOffset: version 0, session id 20, sequence 28, status 36, challenge 84 to
		// 115.
		nParsePointer += 4;
		
		// skip the reserved
		nParsePointer += 8;
		
		// skip the version response
		nParsePointer += 8;
		
		// get the session ID
		fnSessionId = byteParser.getLittleEndian(nParsePointer);
		nParsePointer += 4;
		
		// skip the reserved
		nParsePointer += 4;
		
		// get the sequence number
		fnSequenceNumber = byteParser.getLittleEndian(nParsePointer);
		nParsePointer += 4;
		
		// skip reserved
		nParsePointer += 4;
		
		// get the status
		fnStatus = byteParser.getLittleEndian(nParsePointer);
		nParsePointer += 4;
		
		// skip reserved
		nParsePointer += 12;
		// The challenge starts 84 bytes past nOffset. The reply therefore needs at least nOffset +
		// 116 bytes, or the copy below throws ArrayIndexOutOfBoundsException.
		nParsePointer += 32;
		
		// copy off the challenge string
		for (int i = 0; i < CHALLENGE_BUF_SIZE; i++) {
			fbChallengeString[i] = abBuffer [nParsePointer];
			nParsePointer++;
		}
		
		// add the API version
		byte [] apiVersion = ApiVersion.getLittleEndianBytes ();
		for (int i = 0; i < 4; i++) {
			fbSessionHeader[nWritePointer] = apiVersion[i];
			nWritePointer++;
		}
		
		// add four random 32 bit fields
		for (int i = 0; i < 4; i++) {
			// Fills header bytes 4 to 19. They are later XORed with the auth code.
			littleEndianInteger.setBigEndianValue(SMCPRequest.fRandomPacketId.nextInt());
			byte [] temp = littleEndianInteger.getLittleEndianBytes();
			for (int j = 0; j < 4; j++) {
				fbSessionHeader[nWritePointer] = temp[j];
				nWritePointer++;
			}	
		}
		
		// add the session ID
		byte [] sessionId = (new LittleEndianInteger (fnSessionId)).getLittleEndianBytes();
		// Session id goes to header bytes 20 to 23, where getAuthCode() reads it back. It must be
		// written before that call.
		for (int i = 0; i < 4; i++) {
			fbSessionHeader[nWritePointer] = sessionId[i];
			nWritePointer++;
		}
		
		// add the sequence number
		littleEndianInteger.setBigEndianValue(fnSequenceNumber);
		byte [] sequenceNumber = littleEndianInteger.getLittleEndianBytes();
		// Sequence number goes to header bytes 24 to 27, also read by getAuthCode().
		for (int i = 0; i < 4; i++) {
			fbSessionHeader[nWritePointer] = sequenceNumber[i];
			nWritePointer++;
		}

		// generate the auth code and put it in the buffer
		byte [] authCode = getAuthCode ();
		for (int i = 0; i < authCode.length; i++) {
			fbSessionHeader[nWritePointer] = authCode [i];
			nWritePointer++;
		}
		
		// append the auth code XORed with the start of the header
		for (int i = 0; i < authCode.length; i++) {
			// XORs auth code byte i with header byte i for i 0 to 15. That covers the API version
			// and the random fields, and fills bytes 44 to 59.
			fbSessionHeader[nWritePointer] = (byte)((authCode[i] ^ fbSessionHeader[i]) & 0xff);
			nWritePointer++;			
		}
	}
	
	/**
	 * Generate the auth code for sending back to the agent.  This is a md5 checksum of
	 * the challenge string, the sessionID, a fixed key and the sequence number.
	 * 
	 * @return - the MD5 checksum of the challenge string, the sessionID, a fixed key and the sequence number.
	 */
	private byte [] getAuthCode () {
		byte [] challenge = new byte[16];
		byte [] sessionId = new byte[4];
		byte [] ekey = new byte[12];
		byte [] sequenceNumber = new byte[4];
		MessageDigest message = null;
		byte[] check = null;

		//Get the pointers to everything 
		for (int i = 0; i < 16; i++) {
			// Only the first 16 of the 32 challenge bytes are hashed.
			challenge[i] = fbChallengeString[i];
		}
		
		for (int i = 0; i < 4; i++) {
			sessionId[i] = fbSessionHeader[20 + i];
		}	
		
		for (int i = 0; i < 4; i++) {
			sequenceNumber[i] = fbSessionHeader[24 + i];
		}	
		
		// key bytes (placeholder)
		ekey[0] = 0x00;
		ekey[1] = 0x00;
		ekey[2] = 0x00;
		ekey[3] = 0x00;
		ekey[4] = 0x00;
		ekey[5] = 0x00;
		ekey[6] = 0x00;
		ekey[7] = 0x00;
		ekey[8] = 0x00;
		ekey[9] = 0x00;
		ekey[10] = 0x00;
		ekey[11] = 0x00;
		
		try {
			// The digest order is fixed: challenge, session id, key, sequence number. Changing it
			// changes the auth code the agent must match.
			message = MessageDigest.getInstance ("MD5");
			message.update(challenge);
			message.update(sessionId);
			message.update(ekey);
			message.update(sequenceNumber);
			check = message.digest ();
		}
		catch (Exception e) {
			e.printStackTrace ();
		}

		return check;
	}

	private SessionChallenge () {}
}
